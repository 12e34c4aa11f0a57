/*
 * Requests every collector from Collector_GetAll, sending only username and password. The reply
 * reaches the handler under "result".
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//获取所有路灯信息
public class GetCollectorsThread extends BaseThread {
		public GetCollectorsThread(String username, String password,
				Handler handler) {
			this.METHOD_NAME = "Collector_GetAll";
			this.SOAP_ACTION = "http://tempuri.org/Collector_GetAll";
			this.handle = handler;
			requestMap.add(new Pair<String,String>("username", username + ""));
			requestMap.add(new Pair<String,String>("password", password + ""));
		}
}
