/*
 * Read-only holder for one alarm: collector and node ids, name, X and Y point, state text and
 * update time, all kept as strings. The class has getters only, and nothing in it sets the fields.
 */
package xwj.icollector.entity;

/**
 * One alarm row of Collector_Alarm, also the collector of a pushed alarm.
 */
public class Alarm extends BaseEntity
{
	private String CollectorID;
	private String NodeID;
	private String Name;
	private String PointX;
	private String PointY;
	private String StateDescribe;
	private String UpdateTime;

	public String getCollectorID()
	{
		return CollectorID;
	}

	public String getNodeID()
	{
		return NodeID;
	}

	public String getName()
	{
		return Name;
	}

	public String getPointX()
	{
		return PointX;
	}

	public String getPointY()
	{
		return PointY;
	}

	public String getStateDescribe()
	{
		return StateDescribe;
	}

	public String getUpdateTime()
	{
		return UpdateTime;
	}
}
