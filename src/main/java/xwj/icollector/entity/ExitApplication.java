/*
 * Process-wide list of activities. getInstance creates the single instance lazily under the class
 * lock, screens add themselves in onCreate, and exit finishes them in the order they were added
 * before emptying the list.
 */
package xwj.icollector.entity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every opened activity so that exit() can finish them all.
 */
public class ExitApplication
{
	private static ExitApplication instance;
	/**
	 * An entry stays listed after its activity finishes, until exit clears the list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstance()
	{
		if (instance == null)
		{
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	public void exit()
	{
		for (Activity activity : activityList)
		{
			activity.finish();
		}
		activityList.clear();
	}
}
