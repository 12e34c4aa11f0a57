/*
 * Sends a switch instruction for one collector to Light_ON_OFF.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

public class On_Off extends BaseThread {
	public On_Off(String username, String password,String CollectorID,String state,Handler handler) {
		this.METHOD_NAME = "Light_ON_OFF";
		this.SOAP_ACTION = "http://tempuri.org/Light_ON_OFF";
		this.handle = handler;
		requestMap.add(new Pair<String, String>("username", username + ""));
		requestMap.add(new Pair<String, String>("password", password + ""));
		requestMap.add(new Pair<String, String>("CollectorID", CollectorID + ""));
		// state is added without + "", so a null instruction stays null instead of becoming
		// "null".
		requestMap.add(new Pair<String, String>("Instruction", state));
	}
}
