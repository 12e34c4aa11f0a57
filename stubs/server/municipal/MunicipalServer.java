// Stand-in for the app's web service Municipal.asmx (SOAP 1.1, namespace http://tempuri.org/) and
// its alarm push socket, which cannot be had. Its state is loaded from seed.json beside it and every
// answer is computed from that state. Run on its own: java -cp <test class path>
// municipal.MunicipalServer; each line "CollectorID State" on standard input is a device report.
package municipal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xwj.icollector.entity.Collectors;

public class MunicipalServer {
    public static final int SOAP_PORT = 8145;
    public static final int ALARM_PORT = 60001;
    private static final String[] BS_NAMES = {"未知", "井盖", "路灯", "集中器", "中继器", "粉尘传感器", "光照传感器"};

    private final Gson gson = new Gson();
    private final String host;
    private HttpServer http;
    private ServerSocket alarmSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private JsonArray users, streets, collectors;
    /** Field reports stored by Trace_UploadMsg, in arrival order. */
    public final List<JsonObject> traces = new CopyOnWriteArrayList<JsonObject>();

    public MunicipalServer(String host) {
        this.host = host;
        reset();
    }

    /** Loads the seed state again and forgets stored reports. */
    public synchronized void reset() {
        InputStream in = MunicipalServer.class.getResourceAsStream("seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        streets = seed.getAsJsonArray("streets");
        collectors = seed.getAsJsonArray("collectors");
        traces.clear();
    }

    public void start() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(address, SOAP_PORT), 0);
        http.createContext("/Municipal.asmx", this::handle);
        http.start();
        alarmSocket = new ServerSocket(ALARM_PORT, 50, address);
        Thread acceptor = new Thread(() -> {
            while (!alarmSocket.isClosed()) {
                try {
                    clients.add(alarmSocket.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, "alarm-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        alarmSocket.close();
        dropClients();
    }

    /** The collector as stored now, or null. */
    public synchronized JsonObject collector(String id) {
        JsonObject c = find(id);
        return c == null ? null : c.deepCopy();
    }

    /** A device reports its state; a move into an alarm state is pushed to every socket client. */
    public void deviceReport(String collectorId, String state) {
        JsonObject alarm;
        synchronized (this) {
            JsonObject c = find(collectorId);
            if (c == null) {
                return;
            }
            setState(c, state);
            alarm = isAlarm(state) ? alarmRow(c) : null;
        }
        if (alarm != null) {
            JsonObject change = new JsonObject();
            change.addProperty("ChangeType", "Alarm");
            change.add("Collector", alarm);
            JsonArray list = new JsonArray();
            list.add(change);
            JsonObject message = new JsonObject();
            message.add("CollectorAlarm", list);
            byte[] bytes = message.toString().getBytes(Charset.forName("GBK"));
            for (Socket client : clients) {
                try {
                    OutputStream out = client.getOutputStream();
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    clients.remove(client);
                }
            }
        }
    }

    /** Closes every alarm-socket connection. */
    public void dropClients() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
        clients.clear();
    }

    public int alarmClients() {
        return clients.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String result;
        int status = 200;
        try {
            Element call = firstElement(firstElement(parse(exchange.getRequestBody()).getDocumentElement()));
            Map<String, String> p = new HashMap<String, String>();
            for (Element e = firstElement(call); e != null; e = nextElement(e)) {
                p.put(e.getLocalName(), e.getTextContent());
            }
            result = "<" + call.getLocalName() + "Response xmlns=\"http://tempuri.org/\"><" + call.getLocalName()
                    + "Result>" + escape(answer(call.getLocalName(), p)) + "</" + call.getLocalName()
                    + "Result></" + call.getLocalName() + "Response>";
        } catch (Exception e) {
            status = 500;
            result = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + result + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(String method, Map<String, String> p) {
        if (method.equals("getUsers")) {
            JsonArray list = new JsonArray();
            for (JsonElement u : users) {
                list.add(userMsg(u.getAsJsonObject()));
            }
            return ok(list);
        }
        if (method.equals("modifyCollector")) {
            return modify(p);
        }
        JsonObject user = null;
        for (JsonElement u : users) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("UserName").getAsString().equalsIgnoreCase(p.get("username"))
                    && o.get("Password").getAsString().equalsIgnoreCase(p.get("password"))) {
                user = o;
            }
        }
        if (user == null) {
            return fail("1001", "用户名或密码不正确");
        }
        switch (method) {
            case "CheckLogin":
                return ok(userMsg(user));
            case "Collector_GetAll":
                return ok(collectorMsg(user, collectors));
            case "Collector_GetAll_InLocationScope":
                return ok(collectorMsg(user, inScope(p)));
            case "Collector_GetFuzzyQuery":
                return fuzzy(user, p.get("showType"), p.get("strQuery"));
            case "Collector_GetMode":
                return detail(p.get("CollectorID"));
            case "getStreetById":
                return street(p.get("id"));
            case "Collector_Alarm":
                return alarms();
            default:
                return command(method, p);
        }
    }

    private String command(String method, Map<String, String> p) {
        JsonObject c = find(p.get("CollectorID"));
        if (method.equals("Trace_UploadMsg")) {
            String message = p.get("Message");
            if (message == null || message.trim().isEmpty()) {
                return fail("1004", "上报信息不能为空");
            }
            JsonObject trace = new JsonObject();
            for (String key : new String[] {"TraceID", "username", "Long", "Lat", "Message", "CollectorID"}) {
                trace.addProperty(key, p.get(key));
            }
            traces.add(trace);
            JsonObject msg = new JsonObject();
            msg.addProperty("TraceID", p.get("TraceID"));
            return ok(msg);
        }
        if (c == null) {
            return fail("1002", "设备不存在");
        }
        switch (method) {
            case "Light_ON_OFF":
                if (!c.get("BS").getAsString().equals("2")) {
                    return fail("-99", "该设备不是路灯");
                }
                setState(c, "开".equals(p.get("Instruction")) ? "61" : "60");
                return ok(null);
            case "Collector_UpdateStatus":
                setState(c, "1");
                return ok(null);
            case "Collector_UpdateMap":
                // the app sends the latitude as PointX and the longitude as PointY
                c.addProperty("PointY", p.get("PointX"));
                c.addProperty("PointX", p.get("PointY"));
                return ok(null);
            default:
                return fail("1000", "未知方法 " + method);
        }
    }

    private String modify(Map<String, String> p) {
        JsonObject c = find(p.get("collectorId"));
        if (c == null) {
            return fail("1002", "设备不存在");
        }
        String[][] fields = {{"name", "Name"}, {"streetid", "StreetId"}, {"streetchildid", "StreetChildId"},
                {"APID", "APID"}, {"RPID", "RPID"}, {"NodeID", "NodeID"}, {"Street", "Street"},
                {"Voltage", "Voltage"}, {"SignalStrength", "SignalStrength"}, {"PowerConsumption", "PowerConsumption"},
                {"DustValue", "DustValue"}, {"SensitizationValue", "SensitizationValue"},
                {"RepairStart", "RepairStart"}, {"RepairStop", "RepairStop"}, {"BS", "BS"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0])) {
                c.addProperty(f[1], p.get(f[0]));
            }
        }
        String[] map = p.getOrDefault("Map", "").split(",");
        if (map.length >= 2) {
            c.addProperty("PointY", map[0]);
            c.addProperty("PointX", map[1]);
        }
        if (p.containsKey("State")) {
            setState(c, p.get("State"));
        }
        return ok(null);
    }

    private JsonArray inScope(Map<String, String> p) {
        double x1 = Double.parseDouble(p.get("fromX")), x2 = Double.parseDouble(p.get("toX"));
        double y1 = Double.parseDouble(p.get("fromY")), y2 = Double.parseDouble(p.get("toY"));
        JsonArray found = new JsonArray();
        for (JsonElement e : collectors) {
            double x = e.getAsJsonObject().get("PointX").getAsDouble();
            double y = e.getAsJsonObject().get("PointY").getAsDouble();
            if (x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && y >= Math.min(y1, y2) && y <= Math.max(y1, y2)) {
                found.add(e);
            }
        }
        return found;
    }

    private String fuzzy(JsonObject user, String showType, String query) {
        String field = "OID".equals(showType) ? "NodeID" : "NAME".equals(showType) ? "Name" : "CollectorID";
        JsonArray found = new JsonArray();
        for (JsonElement e : collectors) {
            if (e.getAsJsonObject().get(field).getAsString().contains(query == null ? "" : query)) {
                found.add(e);
            }
        }
        return found.size() == 0 ? fail("1003", "没有找到匹配的设备") : ok(collectorMsg(user, found));
    }

    private String detail(String id) {
        JsonObject c = find(id);
        if (c == null) {
            return fail("1002", "设备不存在");
        }
        JsonObject msg = c.deepCopy();
        Collectors texts = gson.fromJson(c, Collectors.class);
        msg.addProperty("StateDescribe", texts.getStateText());
        msg.addProperty("SignalStrengthDescribe", texts.getSignalStrengthText());
        int bs = Integer.parseInt(c.get("BS").getAsString());
        msg.addProperty("BSDescribe", bs >= 0 && bs < BS_NAMES.length ? BS_NAMES[bs] : "");
        for (String key : new String[] {"UpdateTime", "RepairStart", "RepairStop"}) {
            if (c.has(key) && !c.get(key).getAsString().isEmpty()) {
                msg.addProperty(key, c.get(key).getAsString().replace(' ', 'T'));
            }
        }
        if (bs != 2) {
            msg.remove("VoltageForLight");
            msg.remove("PowerForLight");
            msg.remove("ElectricCurrentForLight");
        }
        return ok(msg);
    }

    private String street(String id) {
        for (JsonElement e : streets) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return ok(e);
            }
        }
        return fail("1002", "路段不存在");
    }

    private String alarms() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : collectors) {
            if (isAlarm(e.getAsJsonObject().get("State").getAsString())) {
                rows.add(alarmRow(e.getAsJsonObject()));
            }
        }
        JsonObject msg = new JsonObject();
        msg.add("CollectorAlarm", rows);
        return ok(msg);
    }

    private JsonObject alarmRow(JsonObject c) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"CollectorID", "ShowID", "Name", "NodeID", "PointX", "PointY", "State"}) {
            row.add(key, c.get(key));
        }
        row.addProperty("StateDescribe", gson.fromJson(c, Collectors.class).getStateText());
        String time = c.get("UpdateTime").getAsString();
        row.addProperty("UpdateTime", time.length() > 16 ? time.substring(0, 16) : time);
        return row;
    }

    private static boolean isAlarm(String state) {
        return !state.equals("1") && !state.equals("60") && !state.equals("61");
    }

    private void setState(JsonObject c, String state) {
        c.addProperty("State", state);
        c.addProperty("UpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private JsonObject find(String id) {
        for (JsonElement e : collectors) {
            if (e.getAsJsonObject().get("CollectorID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userMsg(JsonObject user) {
        JsonObject msg = new JsonObject();
        for (String key : new String[] {"Role", "MapCenter_PointX", "MapCenter_PointY"}) {
            msg.add(key, user.get(key));
        }
        return msg;
    }

    private static JsonObject collectorMsg(JsonObject user, JsonArray list) {
        JsonObject msg = new JsonObject();
        msg.add("MapCenter_PointX", user.get("MapCenter_PointX"));
        msg.add("MapCenter_PointY", user.get("MapCenter_PointY"));
        msg.add("Collector", list.deepCopy());
        return msg;
    }

    private static String ok(JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", "0000");
        if (msg != null) {
            o.add("Msg", msg);
        }
        return o.toString();
    }

    private static String fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("ErrorMsg", message);
        return o.toString();
    }

    private static org.w3c.dom.Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        MunicipalServer server = new MunicipalServer(System.getProperty("icollector.server", "127.0.0.1"));
        server.start();
        System.out.println("Municipal.asmx on port " + SOAP_PORT + ", alarm socket on port " + ALARM_PORT);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                server.deviceReport(parts[0], parts[1]);
                System.out.println("reported " + parts[0] + " state " + parts[1] + " to " + server.alarmClients() + " clients");
            }
        }
        server.stop();
    }
}
