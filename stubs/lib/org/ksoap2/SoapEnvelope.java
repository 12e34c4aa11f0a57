// Stand-in for ksoap2-android's SoapEnvelope (not served by any registry): the SOAP version constant
// and the outgoing/incoming body, which HttpTransportSE writes and reads.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    /** Text of the first child of the response element, set by the transport. */
    protected Object bodyIn;
    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
