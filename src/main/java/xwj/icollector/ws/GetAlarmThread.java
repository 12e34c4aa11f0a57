/*
 * Requests alarm information from Collector_Alarm with only username and password. The reply text
 * reaches the handler under "result".
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//获取报警信息
public class GetAlarmThread extends BaseThread {
		public GetAlarmThread(String username, String password,
				Handler handler) {
			this.METHOD_NAME = "Collector_Alarm";
			this.SOAP_ACTION = "http://tempuri.org/Collector_Alarm";
			this.handle = handler;
			requestMap.add(new Pair<String,String>("username", username + ""));
			requestMap.add(new Pair<String,String>("password", password + ""));
		}
}
