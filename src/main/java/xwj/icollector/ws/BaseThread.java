/*
 * Runs one SOAP 1.1 call to the .NET web service on its own thread and posts the reply text to a
 * Handler. Subclass constructors set METHOD_NAME, SOAP_ACTION, handle and the requestMap pairs,
 * and all of these must be set before doStart. run() then sends the pairs as request properties
 * and passes a Bundle to the handler whose "result" is the reply text, or null.
 */
package xwj.icollector.ws;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import xwj.icollector.entity.SocketIP;
import xwj.icollector.main.ClientUtil;

public class BaseThread extends Thread {
	protected final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Built once per instance from SocketIP.SERVERIP, so the server address is fixed when the
	 * object is constructed.
	 */
	protected final String URL = "http://" + SocketIP.SERVERIP + ":8145/Municipal.asmx";
	
	protected String METHOD_NAME = null;
	protected String SOAP_ACTION = null;
	protected Handler handle = null;
	/**
	 * Pairs become request properties in the order they were added.
	 */
	protected List<Pair<String,String>> requestMap = null;
	
	public BaseThread() {
		requestMap = new ArrayList<Pair<String,String>>();
	}
	
	public void doStart() {
		start();	
	}

	public void doStop() {
		interrupt();	
	}
	
	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable target is passed.
		super.run();
		String result = null;
		try {
			SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
			for(Pair<String,String> pair : requestMap){
				String key = pair.first;
				String val = pair.second;
				// 只记录参数名，避免密码等敏感值写入日志
				Log.e("tt","key="+key);
				rpc.addProperty(key, val);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			// 等价于envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			// 100*1000 = 100000, handed to MyAndroidHttpTransport as its timeout.
			int timeout = 100*1000;
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(URL,timeout);
			ht.debug=true;
			ClientUtil.SetCertification();
			// 调用WebService
			ht.call(SOAP_ACTION, envelope);

			Log.e("ht333", ""+envelope);
			// result stays null when there is no response or the call throws, so the handler must
			// accept a null "result".
			if (envelope.getResponse() != null) {
				Log.e("ht1", ""+ht);
				// 获取服务器响应返回的对象
				 Object soapObject = envelope.getResponse();
				 result = soapObject.toString();
			} else {
				Log.e("ht2", ""+ht);
			}
		} catch (Exception e) {
			if(e.getMessage() != null)
				Log.e("tt", e.getMessage());
			result = null;
		}

		// If doStop interrupted the thread, no message is sent at all, even when a reply arrived.
		if (Thread.currentThread().isInterrupted()) {
			Log.e("tt", "thread is stop after parse");
		} else {
			// 将结果发送给Handler
			Message message = handle.obtainMessage();
			Bundle b = new Bundle();
			b.putString("result", result);
			message.setData(b);
			handle.sendMessage(message);
		}
		
	}
}
