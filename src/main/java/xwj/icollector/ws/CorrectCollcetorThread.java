/*
 * Sends a collector's new coordinates to Collector_UpdateMap, along with the username, password
 * and CollectorID.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//更新路灯坐标
public class CorrectCollcetorThread extends BaseThread {
		public CorrectCollcetorThread(String username, String password,String CollectorId,
				String PointX,String PointY,Handler handler) {
			this.METHOD_NAME = "Collector_UpdateMap";
			this.SOAP_ACTION = "http://tempuri.org/Collector_UpdateMap";
			this.handle = handler;
			requestMap.add(new Pair<String,String>("username", username + ""));
			requestMap.add(new Pair<String,String>("password", password + ""));
			requestMap.add(new Pair<String,String>("CollectorID",CollectorId+""));
			// The coordinates are sent as the given strings, with no numeric check here.
			requestMap.add(new Pair<String,String>("PointX",PointX+""));
			requestMap.add(new Pair<String,String>("PointY",PointY+""));
		}
}
