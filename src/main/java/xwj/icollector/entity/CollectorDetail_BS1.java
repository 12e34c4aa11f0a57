/*
 * Holds one collector's details as seventeen String fields, each with a getter and a setter that
 * store and return the value unchanged, with no checks or conversion. Coordinates, voltage and
 * times stay as text, so any parsing is up to the caller. Its own toString replaces BaseEntity's
 * reflective version.
 */
package xwj.icollector.entity;

public class CollectorDetail_BS1 extends BaseEntity
{
	private String Name;
	private String APID;
	private String RPID;
	private String NodeID;
	private String Street;
	/**
	 * Coordinates stay as strings; no numeric form or range is checked here.
	 */
	private String PointX;
	private String PointY;
	private String Voltage;// 电压
	private String BS;
	private String ShowID;
	private String CollectorID;
	private String StateDescribe;
	private String BSDescribe;
	private String SignalStrengthDescribe;
	/**
	 * Stored as given; nothing here checks it against the yyyy-MM-dd HH:mm pattern that the warn
	 * list uses when sorting Alarm records.
	 */
	private String UpdateTime;
	/**
	 * RepairStart and RepairStop exist only in this detail type, not in CollectorDetail_BS2.
	 */
	private String RepairStart;
	private String RepairStop;

	public String getPointX()
	{
		return PointX;
	}

	public void setPointX(String pointX)
	{
		PointX = pointX;
	}

	public String getPointY()
	{
		return PointY;
	}

	public void setPointY(String pointY)
	{
		PointY = pointY;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getAPID()
	{
		return APID;
	}

	/**
	 * Setter parameters lower only the first letter (aPID for APID), while each getter keeps the
	 * field name as written, which is the spelling BaseEntity's reflective lookup would need.
	 */
	public void setAPID(String aPID)
	{
		APID = aPID;
	}

	public String getRPID()
	{
		return RPID;
	}

	public void setRPID(String rPID)
	{
		RPID = rPID;
	}

	public String getNodeID()
	{
		return NodeID;
	}

	public void setNodeID(String nodeID)
	{
		NodeID = nodeID;
	}

	public String getStreet()
	{
		return Street;
	}

	public void setStreet( String street )
	{
		Street = street;
	}

	public String getVoltage()
	{
		return Voltage;
	}

	public void setVoltage( String voltage )
	{
		Voltage = voltage;
	}

	public String getBS()
	{
		return BS;
	}

	public void setBS( String bS )
	{
		BS = bS;
	}

	public String getShowID()
	{
		return ShowID;
	}

	public void setShowID(String showID)
	{
		ShowID = showID;
	}

	public String getCollectorID()
	{
		return CollectorID;
	}

	public void setCollectorID(String collectorID)
	{
		CollectorID = collectorID;
	}

	public String getStateDescribe()
	{
		return StateDescribe;
	}

	public void setStateDescribe(String stateDescribe)
	{
		StateDescribe = stateDescribe;
	}

	public String getBSDescribe()
	{
		return BSDescribe;
	}

	public void setBSDescribe(String bSDescribe)
	{
		BSDescribe = bSDescribe;
	}

	public String getSignalStrengthDescribe()
	{
		return SignalStrengthDescribe;
	}

	public void setSignalStrengthDescribe(String signalStrengthDescribe)
	{
		SignalStrengthDescribe = signalStrengthDescribe;
	}

	public String getUpdateTime()
	{
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		UpdateTime = updateTime;
	}

	public String getRepairStart()
	{
		return RepairStart;
	}

	public void setRepairStart(String repairStart)
	{
		RepairStart = repairStart;
	}

	public String getRepairStop()
	{
		return RepairStop;
	}

	public void setRepairStop(String repairStop)
	{
		RepairStop = repairStop;
	}

	/**
	 * Prints every field in declaration order with nulls as 'null': a detail with only Name set to
	 * A gives CollectorDetail_BS1{Name='A', APID='null', …, RepairStop='null'}.
	 */
	@Override
	public String toString()
	{
		return "CollectorDetail_BS1{" +
				"Name='" + Name + '\'' +
				", APID='" + APID + '\'' +
				", RPID='" + RPID + '\'' +
				", NodeID='" + NodeID + '\'' +
				", Street='" + Street + '\'' +
				", PointX='" + PointX + '\'' +
				", PointY='" + PointY + '\'' +
				", Voltage='" + Voltage + '\'' +
				", BS='" + BS + '\'' +
				", ShowID='" + ShowID + '\'' +
				", CollectorID='" + CollectorID + '\'' +
				", StateDescribe='" + StateDescribe + '\'' +
				", BSDescribe='" + BSDescribe + '\'' +
				", SignalStrengthDescribe='" + SignalStrengthDescribe + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				", RepairStart='" + RepairStart + '\'' +
				", RepairStop='" + RepairStop + '\'' +
				'}';
	}
}
