// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry): writes the
// SOAP 1.1 request body and hands back the text of the response's result element.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services expect the parameters qualified with the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The text of the result element, or null when the response had none. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The whole request document. */
    public String toXml() {
        SoapObject rpc = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        sb.append("<n0:").append(rpc.name).append(" xmlns:n0=\"").append(escape(rpc.namespace)).append("\">");
        String prefix = dotNet ? "n0:" : "";
        for (String[] p : rpc.properties) {
            sb.append('<').append(prefix).append(p[0]);
            if (p[1] == null) {
                sb.append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" i:nil=\"true\"/>");
            } else {
                sb.append('>').append(escape(p[1])).append("</").append(prefix).append(p[0]).append('>');
            }
        }
        sb.append("</n0:").append(rpc.name).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Called by the transport with the response element's text. */
    public void setResponse(Object response) {
        bodyIn = response;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
