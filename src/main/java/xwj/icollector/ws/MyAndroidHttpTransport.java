/*
 * Passes the URL and the timeout straight to the ksoap2 HttpTransportSE constructor and adds
 * nothing else.
 */
package xwj.icollector.ws;

import org.ksoap2.transport.HttpTransportSE;

/**
 * The SOAP HTTP transport with a connect and read timeout in milliseconds.
 */
public class MyAndroidHttpTransport extends HttpTransportSE {
	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
