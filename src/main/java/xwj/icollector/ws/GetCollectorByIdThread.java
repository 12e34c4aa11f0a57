/*
 * Fetches one collector by exact id from Collector_GetMode.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//获取路灯信息，根据id严格查询
public class GetCollectorByIdThread extends BaseThread {
		public GetCollectorByIdThread(String username, String password,String id,
				Handler handler) {
			this.METHOD_NAME = "Collector_GetMode";
			this.SOAP_ACTION = "http://tempuri.org/Collector_GetMode";
			this.handle = handler;
			requestMap.add(new Pair<String,String>("username", username + ""));
			requestMap.add(new Pair<String,String>("password", password + ""));
			// The id parameter is sent under the property name "CollectorID".
			requestMap.add(new Pair<String,String>("CollectorID", id + ""));
		}
}
