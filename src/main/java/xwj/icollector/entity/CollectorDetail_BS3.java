/*
 * Holds one street-light record as twelve text fields with getters and setters that store and
 * return values unchanged, nulls included. Apart from the raw BS value, state, on/off and signal
 * strength are held only as description text, and nothing here parses or derives a value; toString
 * renders all twelve fields on one line for logging.
 */
package xwj.icollector.entity;

public class CollectorDetail_BS3 extends BaseEntity{
	private String Name;// 路灯名称
	private String APID;// APID
	private String Street;// 街道
	/**
	 * Raw on/off value kept beside BSDescribe; the two are set separately, and nothing here keeps
	 * them in step.
	 */
	private String BS;// 当前开关灯状态
	private String ShowID;// 编号
	/**
	 * Kept as a string like every field here, so any numeric use, such as placing the light on a
	 * map, must parse it first.
	 */
	private String PointX;// 坐标X
	private String PointY;// 坐标Y
	private String CollectorID;// 集中器ID
	private String StateDescribe;// 状态描述
	private String BSDescribe;// 开关灯状态描述
	private String SignalStrengthDescribe;// 信号强度描述
	/**
	 * Stored as text, not a date type, so no format is checked or enforced by this class.
	 */
	private String UpdateTime;// 更新时间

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
		// Uses the Name='value' form with single quotes around each value; a null field prints
		// inside the quotes, so an unset name appears as Name='null'.
		return "CollectorDetail_BS3{" +
				"Name='" + Name + '\'' +
				", APID='" + APID + '\'' +
				", Street='" + Street + '\'' +
				", BS='" + BS + '\'' +
				", ShowID='" + ShowID + '\'' +
				", PointX='" + PointX + '\'' +
				", PointY='" + PointY + '\'' +
				", CollectorID='" + CollectorID + '\'' +
				", StateDescribe='" + StateDescribe + '\'' +
				", BSDescribe='" + BSDescribe + '\'' +
				", SignalStrengthDescribe='" + SignalStrengthDescribe + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				'}';
	}
}
