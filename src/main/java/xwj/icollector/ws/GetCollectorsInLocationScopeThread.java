/*
 * Requests the collectors inside the rectangle bounded by fromX/fromY and toX/toY from
 * Collector_GetAll_InLocationScope.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//获取指定坐标范围内的路灯信息
public class GetCollectorsInLocationScopeThread extends BaseThread {
	public GetCollectorsInLocationScopeThread(String username,
			String password, double fromX, double fromY, double toX, double toY,
			Handler handler) {
		this.METHOD_NAME = "Collector_GetAll_InLocationScope";
		this.SOAP_ACTION = "http://tempuri.org/Collector_GetAll_InLocationScope";
		this.handle = handler;
		requestMap.add(new Pair<String, String>("username", username + ""));
		requestMap.add(new Pair<String, String>("password", password + ""));
		// A double + "" uses Double.toString, so 120.5 is sent as "120.5". Values of 1e7 or more
		// are sent in exponent form, such as "1.0E7".
		requestMap.add(new Pair<String, String>("fromX", fromX + ""));
		requestMap.add(new Pair<String, String>("fromY", fromY + ""));
		requestMap.add(new Pair<String, String>("toX", toX + ""));
		requestMap.add(new Pair<String, String>("toY", toY + ""));
	}
}
