/*
 * Holds one street-light record as thirteen text fields: the same set as CollectorDetail_BS3 plus
 * RPID, with CollectorID declared before the coordinates. The getters and setters pass values
 * through unchanged, nulls included, with no parsing or checks. toString lists the fields in
 * declaration order, so its output differs in order from the BS3 class and cannot be read with the
 * same positional pattern.
 */
package xwj.icollector.entity;

public class CollectorDetail_BS4 extends BaseEntity{

    private String Name;//路灯名称
    private String APID;//APID
    /**
     * RPID is the one field this class adds over CollectorDetail_BS3; toString prints it right
     * after APID.
     */
    private String RPID;//RPID
    private String Street;//街道
    /**
     * Raw on/off value; its readable form is held separately in BSDescribe, and setting one does
     * not update the other.
     */
    private String BS;//当前开关灯状态
    private String ShowID;//编号
    private String CollectorID;//集中器ID
    private String PointX;// 坐标X
    private String PointY;// 坐标Y
    private String StateDescribe;//状态描述
    private String BSDescribe;//开关灯状态描述
    private String SignalStrengthDescribe;//信号强度描述
    /**
     * Plain text with no date parsing, so whatever format the setter receives is what
     * getUpdateTime and toString return.
     */
    private String UpdateTime;//更新时间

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

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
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

	@Override
	public String toString() {
		// Same Name='value' quoting as CollectorDetail_BS3, but CollectorID comes before PointX
		// and PointY, following the field order above.
		return "CollectorDetail_BS4{" +
				"Name='" + Name + '\'' +
				", APID='" + APID + '\'' +
				", RPID='" + RPID + '\'' +
				", Street='" + Street + '\'' +
				", BS='" + BS + '\'' +
				", ShowID='" + ShowID + '\'' +
				", CollectorID='" + CollectorID + '\'' +
				", PointX='" + PointX + '\'' +
				", PointY='" + PointY + '\'' +
				", StateDescribe='" + StateDescribe + '\'' +
				", BSDescribe='" + BSDescribe + '\'' +
				", SignalStrengthDescribe='" + SignalStrengthDescribe + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				'}';
	}
}
