/*
 * Fetches one street by id from getStreetById, passing username, password and id.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//根据id获取街道信息
public class GetStreetByIdThread extends BaseThread {
		public GetStreetByIdThread(String username, String password,
				String id,Handler handler) {
			this.METHOD_NAME = "getStreetById";
			this.SOAP_ACTION = "http://tempuri.org/getStreetById";
			this.handle = handler;
			requestMap.add(new Pair<String, String>("username", username + ""));
			requestMap.add(new Pair<String, String>("password", password + ""));
			// A null id is sent as the text "null".
			requestMap.add(new Pair<String, String>("id", id + ""));
		}
}
