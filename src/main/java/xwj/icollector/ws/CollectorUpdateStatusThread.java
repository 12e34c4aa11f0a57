/*
 * Asks the Collector_UpdateStatus operation to update the status of one collector. It sends
 * username, password and CollectorID through BaseThread.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//更新路灯状态
public class CollectorUpdateStatusThread extends BaseThread {
		public CollectorUpdateStatusThread(String username, String password,String CollectorId,
				Handler handler) {
			this.METHOD_NAME = "Collector_UpdateStatus";
			this.SOAP_ACTION = "http://tempuri.org/Collector_UpdateStatus";
			this.handle = handler;
			requestMap.add(new Pair<String,String>("username", username + ""));
			requestMap.add(new Pair<String,String>("password", password + ""));
			// The + "" turns a null id into the text "null", not an absent value.
			requestMap.add(new Pair<String,String>("CollectorID",CollectorId+""));
		}
}
