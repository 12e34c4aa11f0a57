/*
 * Uploads a trace message to Trace_UploadMsg: the trace id, credentials, Long and Lat position,
 * message text, collector id and file, all as strings.
 */
package xwj.icollector.ws;

import android.os.Handler;
import android.util.Pair;

public class upload extends BaseThread {
		public upload(String TraceID,String username, String password,String Long,String Lat,
				String Message,String CollectorID,String file,Handler handler) {
			this.METHOD_NAME = "Trace_UploadMsg";
			this.SOAP_ACTION = "http://tempuri.org/Trace_UploadMsg";
			this.handle = handler;
			// None of these values use + "", so null arguments are handed to addProperty unchanged
			// rather than as "null".
			requestMap.add(new Pair<String,String>("TraceID", TraceID));
			requestMap.add(new Pair<String,String>("username", username));
			requestMap.add(new Pair<String,String>("password", password));
			requestMap.add(new Pair<String,String>("Long", Long));
			requestMap.add(new Pair<String,String>("Lat", Lat));
			requestMap.add(new Pair<String,String>("Message", Message));
			requestMap.add(new Pair<String,String>("CollectorID", CollectorID));
			requestMap.add(new Pair<String,String>("file", file));
		}
}
