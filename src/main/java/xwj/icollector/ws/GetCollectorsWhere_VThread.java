/*
 * Builds exactly the same Collector_GetFuzzyQuery request as GetCollectorsWhereThread, with the
 * same four properties in the same order.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

//获取路灯信息，模糊查询
public class GetCollectorsWhere_VThread extends BaseThread {
		public GetCollectorsWhere_VThread(String username, String password,
				String showType, String query,Handler handler) {
			this.METHOD_NAME = "Collector_GetFuzzyQuery";
			this.SOAP_ACTION = "http://tempuri.org/Collector_GetFuzzyQuery";
			this.handle = handler;
			requestMap.add(new Pair<String, String>("username", username + ""));
			requestMap.add(new Pair<String, String>("password", password + ""));
			// A null showType or query is sent as the text "null".
			requestMap.add(new Pair<String, String>("showType", showType + ""));
			requestMap.add(new Pair<String, String>("strQuery", query + ""));
		}
}
