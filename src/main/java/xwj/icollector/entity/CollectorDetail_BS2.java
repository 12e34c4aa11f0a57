/*
 * Holds a collector's details as eighteen String fields, each with a getter and a setter that
 * store and return the value unchanged. Fourteen fields match CollectorDetail_BS1; this type drops
 * Voltage and the two repair times and adds PowerConsumption and three light readings for voltage,
 * power and current. Nothing is checked or converted, and its own toString replaces BaseEntity's
 * reflective version.
 */
package xwj.icollector.entity;

public class CollectorDetail_BS2 extends BaseEntity
{
	private String Name;
	private String APID;
	private String RPID;
	private String NodeID;
	private String Street;
	/**
	 * Declared between Street and PointX, so toString prints it at that position.
	 */
	private String PowerConsumption;
	private String PointX;
	private String PointY;
	private String BS;
	private String ShowID;
	private String CollectorID;
	private String StateDescribe;
	private String BSDescribe;
	private String SignalStrengthDescribe;
	private String UpdateTime;
	/**
	 * These three ForLight readings take the place of CollectorDetail_BS1's single Voltage field.
	 */
	private String VoltageForLight;
	private String PowerForLight;
	private String ElectricCurrentForLight;

	/**
	 * Fields print in declaration order with nulls as 'null': with only Name A and
	 * PowerConsumption 12 set, the text starts CollectorDetail_BS2{Name='A', APID='null',
	 * RPID='null', NodeID='null', Street='null', PowerConsumption='12', and every later field is
	 * 'null'.
	 */
	@Override
	public String toString()
    {
	    return "CollectorDetail_BS2{" +
			    "Name='" + Name + '\'' +
			    ", APID='" + APID + '\'' +
			    ", RPID='" + RPID + '\'' +
			    ", NodeID='" + NodeID + '\'' +
			    ", Street='" + Street + '\'' +
			    ", PowerConsumption='" + PowerConsumption + '\'' +
			    ", PointX='" + PointX + '\'' +
			    ", PointY='" + PointY + '\'' +
			    ", BS='" + BS + '\'' +
			    ", ShowID='" + ShowID + '\'' +
			    ", CollectorID='" + CollectorID + '\'' +
			    ", StateDescribe='" + StateDescribe + '\'' +
			    ", BSDescribe='" + BSDescribe + '\'' +
			    ", SignalStrengthDescribe='" + SignalStrengthDescribe + '\'' +
			    ", UpdateTime='" + UpdateTime + '\'' +
			    ", VoltageForLight='" + VoltageForLight + '\'' +
			    ", PowerForLight='" + PowerForLight + '\'' +
			    ", ElectricCurrentForLight='" + ElectricCurrentForLight + '\'' +
			    '}';
    }

	/**
	 * The light-reading accessors come first in the class; their order has no effect, and each
	 * getter returns exactly what its setter stored, or null until set.
	 */
	public String getVoltageForLight()
    {
	    return VoltageForLight;
    }

	public void setVoltageForLight(String voltageForLight)
    {
	    VoltageForLight = voltageForLight;
    }

	public String getPowerForLight()
    {
	    return PowerForLight;
    }

	public void setPowerForLight(String powerForLight)
    {
	    PowerForLight = powerForLight;
    }

	public String getElectricCurrentForLight()
    {
	    return ElectricCurrentForLight;
    }

	public void setElectricCurrentForLight(String electricCurrentForLight)
    {
	    ElectricCurrentForLight = electricCurrentForLight;
    }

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

	/**
	 * Returned as text; any unit handling or numeric parsing belongs to the caller.
	 */
	public String getPowerConsumption()
	{
		return PowerConsumption;
	}

	public void setPowerConsumption(String powerConsumption)
	{
		PowerConsumption = powerConsumption;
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

	/**
	 * A plain string here; any date parsing happens in the code that reads it.
	 */
	public String getUpdateTime()
	{
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		UpdateTime = updateTime;
	}
}
