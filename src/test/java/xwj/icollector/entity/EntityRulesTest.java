/*
 * Checks, with no screen involved, the rules that the screens rest on. These are how Collectors
 * turns signal and state strings into texts, how JsonFactory parses a server reply into code,
 * message and data, and how the map fragment picks the collector out of a pushed alarm. The two
 * helpers build a fresh Collectors for every value, so no case sees another case's setting.
 */
package xwj.icollector.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xwj.icollector.main.MapFragment_new1;

/** The rules that the screens rest on: state and signal texts, reply parsing, pushed alarms. */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {
    private static String signal(String value) {
        Collectors c = new Collectors();
        c.setSignalStrength(value);
        return c.getSignalStrengthText();
    }

    private static String state(String value) {
        Collectors c = new Collectors();
        c.setState(value);
        return c.getStateText();
    }

    @Test
    public void signalStrengthBands() {
        // Null and -116 give the lowest text, -115 through -100 the next, -99.5 through -85 the
        // next, -84 through -60 the next, and -59 the top one. The value -99.5 shows that decimals
        // are read.
        assertEquals("无", signal(null));
        assertEquals("无", signal("-116"));
        assertEquals("微弱", signal("-115"));
        assertEquals("微弱", signal("-100"));
        assertEquals("差", signal("-99.5"));
        assertEquals("差", signal("-85"));
        assertEquals("较强", signal("-84"));
        assertEquals("较强", signal("-60"));
        assertEquals("强", signal("-59"));
    }

    @Test
    public void stateTexts() {
        assertEquals("正常", state("1"));
        assertEquals("闭合异常", state("5"));
        // "51" gives the same text as "5", and an unknown code such as "99" gives an empty text.
        assertEquals("闭合异常", state("51"));
        assertEquals("低电维修中", state("342"));
        assertEquals("", state("99"));
    }

    @Test
    public void repliesParseIntoCodeMessageAndData() {
        JsonFactory factory = new JsonFactory();
        BaseResponse<User> failed = factory.ReadResponse("{\"ErrorCode\":\"1001\",\"ErrorMsg\":\"用户名或密码不正确\"}",
                User.class);
        assertEquals("1001", failed.getErrorCode());
        // A failed reply carries its text under ErrorMsg, and getMsg returns that text.
        assertEquals("用户名或密码不正确", failed.getMsg());
        assertNull(failed.getData());
        assertEquals("ErrorCode:1001;Msg:用户名或密码不正确;Data:T;", failed.toString());

        BaseResponse<User> ok = factory.ReadResponse(
                "{\"ErrorCode\":\"0000\",\"Msg\":{\"Role\":\"2\",\"MapCenter_PointX\":\"31.5\"}}", User.class);
        assertEquals("2", ok.getData().getRole());
        assertEquals("31.5", ok.getData().getMapCenter_PointX());
        assertNull(factory.<User>ReadResponse("{\"ErrorCode\":\"0000\"}", User.class).getData());

        // Text that is not JSON, an object without ErrorCode, and null all give no response at
        // all, rather than one with empty fields.
        assertNull(factory.ReadResponse("not json", User.class));
        assertNull(factory.ReadResponse("{\"Msg\":{}}", User.class));
        assertNull(factory.ReadResponse(null, User.class));
    }

    @Test
    public void pushedAlarmGivesItsFirstCollectorOrNothing() {
        MapFragment_new1 map = new MapFragment_new1();
        Alarm alarm = map.ReadResponse("{\"CollectorAlarm\":[{\"ChangeType\":\"Alarm\",\"Collector\":"
                + "{\"CollectorID\":\"C002\",\"PointX\":\"120.3\",\"PointY\":\"31.57\",\"StateDescribe\":\"异常\"}}]}");
        assertEquals("C002", alarm.getCollectorID());
        assertEquals("31.57", alarm.getPointY());
        // An empty alarm list, cut-off JSON and an empty string all give null.
        assertNull(map.ReadResponse("{\"CollectorAlarm\":[]}"));
        assertNull(map.ReadResponse("{\"CollectorAlarm\":[{\"Ch"));
        assertNull(map.ReadResponse(""));
    }
}
