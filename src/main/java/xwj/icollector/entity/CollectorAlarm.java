/*
 * Parse target for ReadResponse in the warn list, which turns a pushed message into this type and
 * takes the first entry's getCollector().
 */
package xwj.icollector.entity;

import java.util.List;

public class CollectorAlarm extends BaseEntity
{
	private List<SocketAlarms> CollectorAlarm;

	public List<SocketAlarms> getCollectorAlarm()
	{
		return CollectorAlarm;
	}

	public void setCollectorAlarm(List<SocketAlarms> collectorAlarm)
	{
		CollectorAlarm = collectorAlarm;
	}

	@Override
	public String toString()
	{
		return "CollectorAlarm{" + "CollectorAlarm=" + CollectorAlarm + '}';
	}
}
