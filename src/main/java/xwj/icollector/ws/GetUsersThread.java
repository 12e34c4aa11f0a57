/*
 * Calls getUsers with an empty requestMap, so the request carries no properties.
 */
package xwj.icollector.ws;

import android.os.Handler;

//获取所有用户信息
public class GetUsersThread extends BaseThread {
		public GetUsersThread(Handler handler) {
			this.METHOD_NAME = "getUsers";
			this.SOAP_ACTION = "http://tempuri.org/getUsers";
			this.handle = handler;
		}
}
