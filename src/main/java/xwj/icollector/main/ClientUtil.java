/*
 * Makes the platform's default SSL context supply the socket factory for every later
 * HttpsURLConnection. If that context cannot be obtained, the error is only logged and the
 * previous factory stays in place.
 */
package xwj.icollector.main;

import android.util.Log;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTPS set-up before each web service call: connections check certificates with the platform's
 * default SSL context.
 */
public class ClientUtil {
	public static void SetCertification() {
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			Log.e("ClientUtil", e.toString());
		}
	}
}
