/*
 * Holds a street-light controller's base data and meter readings as twenty-one strings with
 * pass-through accessors, a toString that prints every field raw, and two methods that turn raw
 * codes into display text. getStateText and getSignalStrengthText use the same code table and
 * thresholds as in Collector_old. Editing one copy does not change the other, so the two classes
 * can drift apart. getStateText parses State on every call and throws for non-integer input, while
 * getSignalStrengthText returns 无 for a null reading.
 */
package xwj.icollector.entity;

/**
 * 路灯控制器，包含基础信息和抄表数据
 */
public class Collectors extends BaseEntity {

	// 坐标X
	private String PointX;
	// 坐标Y
	private String PointY;

	// 状态

	private String State;

	// 当前开关灯状态
	private String BS;

	/**
	 * Kept beside Street and StreetChildId; the setters update each independently.
	 */
	private String StreetId;

	private String CollectorID;//集中器ID
	// 编号
	private String ShowID;

	// 设备信息
	private String NodeID;

	private String Name;

	private String APID;

	private String RPID;

	// 抄表数据
	private String Voltage;//电压

	/**
	 * Raw reading that getSignalStrengthText parses as a double on each call; toString prints it
	 * unconverted.
	 */
	private String SignalStrength;//信号强度
	private String PowerConsumption;//电量

	private String DustValue;//粉尘值

	/**
	 * Stored as text like the other readings; nothing here parses or range-checks it.
	 */
	private String SensitizationValue;
	private String RepairStart;//维修开始
	private String RepairStop;//维修结束

	private String UpdateTime;

	private String Street;
	private String StreetChildId;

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

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getBS() {
		return BS;
	}

	public void setBS(String bS) {
		BS = bS;
	}


	public String getCollectorID() {
		return CollectorID;
	}

	public void setCollectorID(String collectorID) {
		CollectorID = collectorID;
	}

	public String getShowID() {
		return ShowID;
	}

	public void setShowID(String showID) {
		ShowID = showID;
	}

	public String getNodeID() {
		return NodeID;
	}

	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStreetId() {
		return StreetId;
	}

	public void setStreetId(String streetId) {
		StreetId = streetId;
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

	public String getVoltage() {
		return Voltage;
	}

	public void setVoltage(String voltage) {
		Voltage = voltage;
	}

	public String getSignalStrength() {
		return SignalStrength;
	}

	public void setSignalStrength(String signalStrength) {
		SignalStrength = signalStrength;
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

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getStreetChildId() {
		return StreetChildId;
	}

	public void setStreetChildId(String streetChildId) {
		StreetChildId = streetChildId;
	}

	@Override
	public String toString() {
		// Prints raw State and SignalStrength rather than their display text and calls neither
		// converter, so it does not throw on a non-numeric State.
		return "Collectors [PointX=" + PointX + ", PointY=" + PointY
				+ ", State=" + State + ", BS=" + BS + ", StreetId=" + StreetId
				+ ", CollectorID=" + CollectorID
				+ ", ShowID=" + ShowID + ", NodeID=" + NodeID
				+ ", Name=" + Name + ", APID=" + APID + ", RPID=" + RPID
				+ ", Voltage=" + Voltage + ", SignalStrength=" + SignalStrength
				+ ", PowerConsumption=" + PowerConsumption + ", DustValue="
				+ DustValue + ", SensitizationValue=" + SensitizationValue
				+ ", RepairStart=" + RepairStart + ", RepairStop=" + RepairStop
				+ ", UpdateTime=" + UpdateTime + ", Street=" + Street
				+ ", StreetChildId=" + StreetChildId + "]";
	}

	/**
	 * Empty result is possible only for a NaN reading, since every non-NaN number falls into
	 * exactly one band below.
	 */
	public String getSignalStrengthText() {
		String textString = "";

		if (SignalStrength == null)
			textString = "无";

		else {

			// Non-numeric or empty text makes Double.parseDouble throw NumberFormatException;
			// whitespace around a number is accepted.
			double SignalStrengths = Double.parseDouble(SignalStrength);

			// Bands run from weakest to strongest, with inclusive upper bounds. For example "-90"
			// fails the first two checks and matches -100 < -90 <= -85, giving 差. "-120" matches
			// only the first check, giving 无.
			if (SignalStrengths < -115) {
				textString = "无";
			}
			if (SignalStrengths >= -115 && SignalStrengths <= -100) {
				textString = "微弱";
			}
			if (SignalStrengths > -100 && SignalStrengths <= -85) {
				textString = "差";
			}
			if (SignalStrengths > -85 && SignalStrengths <= -60) {
				textString = "较强";
			}
			if (SignalStrengths > -60) {
				textString = "强";
			}

		}

		return textString;
	}
	// 将设备上传的状态码转换为显示文字
	public String getStateText() {
		// Integer.parseInt rejects null, empty and decimal text with NumberFormatException, so
		// State must hold a whole-number code before this is called.
		int status = Integer.parseInt(State);

		String textString = "";
		// Lookup is exact per code, e.g. "61" gives 开 and "60" gives 关; codes 5 and 51 both yield
		// 闭合异常.
		switch (status) {
		case 1:
			textString = "正常";
			break;
			
		case 2:
			textString = "异常";
			break;
		case 3:
			textString = "低电报警";
			break;

		case 4:
			textString = "维修";
			break;
		case 5:
			textString = "闭合异常";
			break;
		case 21:
			textString = "异常报警";
			break;
		case 22:
			textString = "异常中";
			break;
		case 23:
			textString = "失联中";
			break;
		case 35:
			textString = "低电闭合异常";
			break;
		case 41:
			textString = "维修开始";
			break;
		case 42:
			textString = "维修中";
			break;
		case 43:
			textString = "维修结束";
			break;
		case 51:
			textString = "闭合异常";
			break;
		case 52:
			textString = "闭合异常报警中";
			break;
		case 53:
			textString = "上次闭合异常";
			break;
		case 60:
			textString = "关";
			break;
		case 61:
			textString = "开";
			break;
		case 321:
			textString = "低电异常报警";
			break;
		case 322:
			textString = "低电异常中";
			break;

		case 341:
			textString = "低电维修开始";
			break;
		case 342:
			textString = "低电维修中";
			break;

		
		// Unlisted codes, including negative ones, return the empty string rather than throwing.
		default:
			break;
		}

		return textString;

	}

}
