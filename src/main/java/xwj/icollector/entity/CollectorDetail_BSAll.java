/*
 * Holds the widest of the detail records: identifiers (APID, RPID, NodeID, ShowID, CollectorID),
 * location, readings (voltage, power consumption, dust and light-sensor values), the on/off value
 * and its description, state and signal descriptions, update time and repair start and stop. All
 * twenty fields are strings with pass-through accessors, so readings are neither validated nor
 * converted here. Unlike the BS3 and BS4 classes, toString uses a bracketed Name=value form with
 * no quotes around values.
 */
package xwj.icollector.entity;

public class CollectorDetail_BSAll extends BaseEntity{

    private String Name;//路灯名称
    private String APID;//APID
    private String RPID;//RPID
    private String NodeID;//节点号
    private String PointX;//坐标X
    private String PointY;//坐标Y
    private String Street;//街道
    /**
     * Readings are held as text; number format and units are whatever the setter receives, and
     * nothing here parses them.
     */
    private String Voltage;//当前电压
    private String PowerConsumption;//当前电量
    private String DustValue;//灰尘值
    private String SensitizationValue;//光敏值
    /**
     * Raw on/off value, kept apart from BSDescribe; the two can disagree if only one is set.
     */
    private String BS;//当前开关灯状态
    private String ShowID;//编号
    private String CollectorID;//集中器ID
    private String StateDescribe;//状态描述
    private String BSDescribe;//开关灯状态描述
    private String SignalStrengthDescribe;//信号强度描述
    private String UpdateTime;//更新时间
    /**
     * Repair start and stop are independent strings; nothing here checks that both are set or that
     * stop comes after start.
     */
    private String RepairStart;//维修开始
    private String RepairStop;//维修结束
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAPID() {
		return APID;
	}
	public void setAPID(String aPID) {
		APID = aPID;
	}
	public String getRPID() {
		return RPID;
	}
	public void setRPID(String rPID) {
		RPID = rPID;
	}
	public String getNodeID() {
		return NodeID;
	}
	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}
	
	public String getPointX() {
		return PointX;
	}
	public void setPointX(String pointX) {
		PointX = pointX;
	}
	public String getPointY() {
		return PointY;
	}
	public void setPointY(String pointY) {
		PointY = pointY;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getVoltage() {
		return Voltage;
	}
	public void setVoltage(String voltage) {
		Voltage = voltage;
	}
	public String getPowerConsumption() {
		return PowerConsumption;
	}
	public void setPowerConsumption(String powerConsumption) {
		PowerConsumption = powerConsumption;
	}
	public String getDustValue() {
		return DustValue;
	}
	public void setDustValue(String dustValue) {
		DustValue = dustValue;
	}
	public String getSensitizationValue() {
		return SensitizationValue;
	}
	public void setSensitizationValue(String sensitizationValue) {
		SensitizationValue = sensitizationValue;
	}
	public String getBS() {
		return BS;
	}
	public void setBS(String bS) {
		BS = bS;
	}
	public String getShowID() {
		return ShowID;
	}
	public void setShowID(String showID) {
		ShowID = showID;
	}
	public String getCollectorID() {
		return CollectorID;
	}
	public void setCollectorID(String collectorID) {
		CollectorID = collectorID;
	}
	public String getStateDescribe() {
		return StateDescribe;
	}
	public void setStateDescribe(String stateDescribe) {
		StateDescribe = stateDescribe;
	}
	public String getBSDescribe() {
		return BSDescribe;
	}
	public void setBSDescribe(String bSDescribe) {
		BSDescribe = bSDescribe;
	}
	public String getSignalStrengthDescribe() {
		return SignalStrengthDescribe;
	}
	public void setSignalStrengthDescribe(String signalStrengthDescribe) {
		SignalStrengthDescribe = signalStrengthDescribe;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getRepairStart() {
		return RepairStart;
	}
	public void setRepairStart(String repairStart) {
		RepairStart = repairStart;
	}
	public String getRepairStop() {
		return RepairStop;
	}
	public void setRepairStop(String repairStop) {
		RepairStop = repairStop;
	}
	@Override
	public String toString() {
		// With no quotes, a null field and the literal text null print the same way, e.g.
		// Name=null, and an empty string shows as Name= followed directly by the comma.
		return "CollectorDetail_BSAll [Name=" + Name + ", APID=" + APID
				+ ", RPID=" + RPID + ", NodeID=" + NodeID + ", PointX="
				+ PointX + ", PointY=" + PointY + ", Street=" + Street
				+ ", Voltage=" + Voltage + ", PowerConsumption="
				+ PowerConsumption + ", DustValue=" + DustValue
				+ ", SensitizationValue=" + SensitizationValue + ", BS=" + BS
				+ ", ShowID=" + ShowID + ", CollectorID=" + CollectorID
				+ ", StateDescribe=" + StateDescribe + ", BSDescribe="
				+ BSDescribe + ", SignalStrengthDescribe="
				+ SignalStrengthDescribe + ", UpdateTime=" + UpdateTime
				+ ", RepairStart=" + RepairStart + ", RepairStop=" + RepairStop
				+ "]";
	}
	
	
   
}
