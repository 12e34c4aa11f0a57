/*
 * Holds a street-light device row as strings: an ID, street and sub-street IDs, radio identifiers,
 * a map value, raw State and SignalStrength codes, readings, repair times, the on/off value and
 * the update time. It also turns the two raw codes into display text. getStateText parses State as
 * an integer and looks it up in a fixed table, returning an empty string for unlisted codes.
 * getSignalStrengthText parses SignalStrength as a number and sorts it into five bands. Neither
 * method caches, so each call parses the current field value, and State must hold an integer
 * before getStateText is called.
 */
package xwj.icollector.entity;

public class Collector_old extends BaseEntity {
	private String ID; // 主键
	private String Name;

	private String StreetId;
	private String StreetChildId;

	private String APID;
	private String RPID;
	private String NodeID;
	private String Map;
	/**
	 * Street text sits beside StreetId and StreetChildId; the setters update each on its own, so
	 * nothing keeps them consistent.
	 */
	private String Street;
	/**
	 * Raw status code kept as text; getStateText is the only place it is read as a number.
	 */
	private String State;
	private String Voltage;
	private String SignalStrength;

	private String PowerConsumption;
	private String DustValue;
	private String SensitizationValue;
	private String RepairStart;
	private String RepairStop;

	private String BS;
	private String UpdateTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getStreetId() {
		return StreetId;
	}

	public void setStreetId(String streetId) {
		StreetId = streetId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStreetChildId() {
		return StreetChildId;
	}

	public void setStreetChildId(String streetChildId) {
		StreetChildId = streetChildId;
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

	public String getMap() {
		return Map;
	}

	public void setMap(String map) {
		Map = map;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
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

	public String getBS() {
		return BS;
	}

	public void setBS(String bS) {
		BS = bS;
	}

	// 将设备上传的状态码转换为显示文字
	public String getStateText() {
		// Integer.parseInt throws NumberFormatException when State is null, empty or not a whole
		// number (for example "1.0"), so this method returns normally only for integer codes.
		int status = Integer.parseInt(State);

		String textString = "";
		// Each listed code maps to one fixed label, for example State "42" parses to 42 and yields
		// 维修中; codes 5 and 51 share the label 闭合异常.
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

		
		// Any unlisted code, such as 0 or 6, leaves textString as the empty string set above.
		default:
			break;
		}

		return textString;

	}

	public String getSignalStrengthText() {
		String textString = "";

		// A null reading gives 无 without parsing, the same text shown for a signal below -115.
		if (SignalStrength == null)
			textString = "无";

		else {

			// Double.parseDouble accepts decimals and surrounding whitespace but throws
			// NumberFormatException on empty or non-numeric text; for NaN every comparison below
			// is false, so the result stays empty.
			double SignalStrengths = Double.parseDouble(SignalStrength);

			// The five checks are independent ifs, but their ranges do not overlap, so at most one
			// matches. The upper bounds -100, -85 and -60 are inclusive: -100 gives 微弱, -85 gives
			// 差 and -60 gives 较强, while -115 also gives 微弱 and only values below it give 无.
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

}
