/*
 * Sends a full collector record to modifyCollector. It is the only request here without username
 * and password properties.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

public class modifyCollectorThread extends BaseThread {
	public modifyCollectorThread(String collectorId, String name,
			String streetid, String streetchildid, String APID, String RPID,
			String NodeID, String Map, String Street, String State,
			String Voltage, String SignalStrength, String PowerConsumption,
			String DustValue, String SensitizationValue,
			String RepairStart, String RepairStop, String BS, Handler handler) {
		this.METHOD_NAME = "modifyCollector";
		this.SOAP_ACTION = "http://tempuri.org/modifyCollector";
		this.handle = handler;
		// Eighteen properties follow, each named after its parameter and sent in constructor
		// order. Each value passes through + "", so a null argument is sent as "null".
		requestMap.add(new Pair<String, String>("collectorId", collectorId + ""));
		requestMap.add(new Pair<String, String>("name", name + ""));
		requestMap.add(new Pair<String, String>("streetid", streetid + ""));
		requestMap.add(new Pair<String, String>("streetchildid", streetchildid + ""));
		requestMap.add(new Pair<String, String>("APID", APID + ""));
		requestMap.add(new Pair<String, String>("RPID", RPID + ""));
		requestMap.add(new Pair<String, String>("NodeID", NodeID + ""));
		requestMap.add(new Pair<String, String>("Map", Map + ""));
		requestMap.add(new Pair<String, String>("Street", Street + ""));
		requestMap.add(new Pair<String, String>("State", State + ""));
		requestMap.add(new Pair<String, String>("Voltage", Voltage + ""));
		requestMap.add(new Pair<String, String>("SignalStrength", SignalStrength + ""));
		requestMap.add(new Pair<String, String>("PowerConsumption", PowerConsumption + ""));
		requestMap.add(new Pair<String, String>("DustValue", DustValue + ""));
		requestMap.add(new Pair<String, String>("SensitizationValue", SensitizationValue + ""));
		requestMap.add(new Pair<String, String>("RepairStart", RepairStart + ""));
		requestMap.add(new Pair<String, String>("RepairStop", RepairStop + ""));
		requestMap.add(new Pair<String, String>("BS", BS + ""));
	}
}
