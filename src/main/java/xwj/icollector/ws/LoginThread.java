/*
 * Checks a login through CheckLogin. The pwd parameter is sent under "password".
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//登录
public class LoginThread extends BaseThread {
		public LoginThread(String username, String pwd,Handler handler) {
			this.METHOD_NAME = "CheckLogin";
			this.SOAP_ACTION = "http://tempuri.org/CheckLogin";
			this.handle = handler;
			requestMap.add(new Pair<String, String>("username", username+""));
			requestMap.add(new Pair<String, String>("password", pwd+""));
		}
}
