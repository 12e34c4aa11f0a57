/*
 * Holds the alarm list inside a warn-list reply; the reply handler takes it with
 * getCollectorAlarm, sorts it and binds it to the view.
 */
package xwj.icollector.entity;

import java.util.List;

public class Alarms extends BaseEntity
{
	List<Alarm> CollectorAlarm;

	public List<Alarm> getCollectorAlarm()
	{
		return CollectorAlarm;
	}

	public void setCollectorAlarm(List<Alarm> collectorAlarm)
	{
		this.CollectorAlarm = collectorAlarm;
	}

	@Override
	public String toString()
	{
		return "Alarms [CollectorAlarm=" + CollectorAlarm + "]";
	}
	
	
}
