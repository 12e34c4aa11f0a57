/*
 * Tests of the alarm list and the device list after a real login. Rows are read back through each
 * list's adapter into compact strings that include the state's text colour, so order, wording and
 * colour are checked together. The alarm tests also follow the alarm socket: they count the
 * server's alarm clients, push a device report and watch the list reload. Before pushing, they
 * wait for the opening requests to settle so that an older answer cannot overwrite a newer list.
 */
package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import xwj.icollector.main.MainActivity;
import xwj.icollector.ws.GetAlarmThread;

/** The alarm list and the device list. */
public class ListScreensTest extends AppTest {
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        main = AppDriver.loginToMain("admin", "Admin123");
    }

    /** Each row as "id|name|state|time|colour", as the list's adapter draws it. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // A list whose adapter is not set yet gives no rows. getView with a null convertView
        // builds a fresh row each time, so the strings reflect the adapter's current data.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView state = (TextView) row.findViewById(R.id.tv_alarmlist_state);
            // getCurrentTextColor is an ARGB int, so opaque green prints as ff008000.
            rows.add(((TextView) row.findViewById(R.id.tv_alarmlist_id)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_alarmlist_name)).getText() + "|" + state.getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_alarmlist_time)).getText() + "|"
                    + Integer.toHexString(state.getCurrentTextColor()));
        }
        return rows;
    }

    /**
     * Whether both requests that the alarm list makes on opening are answered: the one of onCreate
     * and the one its fetch thread makes before it sleeps. Until then an opening answer may come
     * after that of a later reload and show the older list.
     */
    private static boolean openingAnswered(WarnListActivity_new warn) {
        // The fetch thread counts as settled once it is dead or in a timed wait, meaning it is
        // sleeping after its request.
        Thread fetch = (Thread) AppDriver.field(warn, "warnlistThread");
        if (fetch.isAlive() && fetch.getState() != Thread.State.TIMED_WAITING) {
            return false;
        }
        // Any live GetAlarmThread in the JVM means an answer is still outstanding.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GetAlarmThread) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void alarmListShowsAlarmsNewestFirstAndOpensTheMapOnOne() {
        WarnListActivity_new warn = AppDriver.start(WarnListActivity_new.class, new Intent(main, WarnListActivity_new.class));
        ListView list = (ListView) warn.findViewById(R.id.Listview_Warn);
        // The seed state holds seven alarms.
        AppDriver.waitFor("the alarms", () -> rows(list).size() == 7);
        List<String> rows = rows(list);
        // Rows run from 12:00 down through 11:05 to 06:45, newest first. Each state has its own
        // colour: 异常 is drawn in fff47667 and 低电报警 in fffd6703.
        assertEquals("设备编号：C011|名称：光照传感器11|闭合异常|2026-12-01 12:00|ffcb03fd", rows.get(0));
        assertEquals("设备编号：C007|名称：中山路路灯7|异常|2026-12-01 11:05|fff47667", rows.get(1));
        assertEquals("设备编号：C004|名称：中山路井盖4|维修开始|2026-12-01 07:30|ff5ab2d6", rows.get(4));
        assertEquals("设备编号：C009|名称：中继器9|低电报警|2026-12-01 06:45|fffd6703", rows.get(5));
        assertTrue(rows.get(6).startsWith("设备编号：C013|"));

        // Clicking row 1 (C007) must start MainActivity with that collector's ID, its PointY as
        // Lat and its PointX as Lng, and must finish the list.
        shadowOf(list).performItemClick(1);
        Intent map = shadowOf(warn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C007", map.getStringExtra("ID"));
        assertEquals(server.collector("C007").get("PointY").getAsString(), map.getStringExtra("Lat"));
        assertEquals(server.collector("C007").get("PointX").getAsString(), map.getStringExtra("Lng"));
        assertTrue(warn.isFinishing());
    }

    @Test
    public void pushedAlarmReloadsTheAlarmList() {
        // The main screen holds one alarm socket, and the list adds the second.
        AppDriver.waitFor("the map's alarm socket", () -> server.alarmClients() == 1);
        WarnListActivity_new warn = AppDriver.start(WarnListActivity_new.class, new Intent(main, WarnListActivity_new.class));
        ListView list = (ListView) warn.findViewById(R.id.Listview_Warn);
        AppDriver.waitFor("the alarms and the socket",
                () -> rows(list).size() == 7 && openingAnswered(warn) && server.alarmClients() == 2);
        // The report for C001 makes the server push an alarm. The list must reload to eight rows
        // with C001 on top and show the new-alarm toast.
        server.deviceReport("C001", "2");
        AppDriver.waitFor("the new alarm", () -> rows(list).size() == 8);
        assertTrue(rows(list).get(0).startsWith("设备编号：C001|名称：人民路井盖1|异常|"));
        assertEquals("有新报警", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmsOfTheSameMinuteKeepTheServersOrder() {
        // Both reports fall in the same minute, so the list must keep the server's order: C001
        // before C008.
        server.deviceReport("C001", "2");
        server.deviceReport("C008", "2");
        WarnListActivity_new warn = AppDriver.start(WarnListActivity_new.class, new Intent(main, WarnListActivity_new.class));
        ListView list = (ListView) warn.findViewById(R.id.Listview_Warn);
        AppDriver.waitFor("the alarms", () -> rows(list).size() == 9);
        assertTrue(rows(list).get(0).startsWith("设备编号：C001|"));
        assertTrue(rows(list).get(1).startsWith("设备编号：C008|"));
    }

    @Test
    public void alarmSocketIsLetGoWhenLeftOrClosedAndOpenedAgainOnReturn() {
        AppDriver.waitFor("the map's alarm socket", () -> server.alarmClients() == 1);
        WarnListActivity_new warn = AppDriver.start(WarnListActivity_new.class, new Intent(main, WarnListActivity_new.class));
        ListView list = (ListView) warn.findViewById(R.id.Listview_Warn);
        AppDriver.waitFor("the alarms and the socket",
                () -> rows(list).size() == 7 && openingAnswered(warn) && server.alarmClients() == 2);
        // Pausing must stop the receiver. Resuming must open a third connection as the server
        // counts them, and that fresh socket must still deliver the pushed alarm.
        AppDriver.controller(warn).pause();
        AppDriver.waitFor("the receiver to stop on leaving", () -> !AppDriver.receiving(warn));
        AppDriver.controller(warn).resume();
        AppDriver.waitFor("a new socket", () -> server.alarmClients() == 3);
        server.deviceReport("C001", "2");
        AppDriver.waitFor("the new alarm", () -> rows(list).size() == 8);

        // Closing the sockets from the server side must also end the receiver.
        server.dropClients();
        AppDriver.waitFor("the receiver to stop with the server's socket", () -> !AppDriver.receiving(warn));
    }

    @Test
    public void rejectedAccountShowsTheServersMessageAndAnEmptyList() {
        // A changed stored password makes the list's request be rejected. The server's message
        // must appear as a toast and the list must stay empty.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Password", "changed").commit();
        WarnListActivity_new warn = AppDriver.start(WarnListActivity_new.class, new Intent(main, WarnListActivity_new.class));
        AppDriver.waitFor("the answer", () -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows((ListView) warn.findViewById(R.id.Listview_Warn)).size());
    }

    @Test
    public void deviceListShowsEveryCollectorAndOpensTheMapOnOne() {
        DeviceListActivity devices = AppDriver.start(DeviceListActivity.class, new Intent(main, DeviceListActivity.class));
        ListView list = (ListView) devices.findViewById(R.id.lv_device);
        // The seed holds 14 collectors. The rows come in id order, and the times include seconds.
        AppDriver.waitFor("the devices", () -> rows(list).size() == 14);
        List<String> rows = rows(list);
        // The normal state is drawn in ff008000.
        assertEquals("设备编号：C001|名称：人民路井盖1|正常|2026-12-01 08:00:00|ff008000", rows.get(0));
        assertEquals("设备编号：C002|名称：人民路井盖2|异常|2026-12-01 09:10:00|fff47667", rows.get(1));
        assertEquals("设备编号：C009|名称：中继器9|低电报警|2026-12-01 06:45:00|fffd6703", rows.get(8));
        assertEquals("设备编号：C011|名称：光照传感器11|闭合异常|2026-12-01 12:00:00|ffcb03fd", rows.get(10));

        // Row 4 holds C005.
        shadowOf(list).performItemClick(4);
        Intent map = shadowOf(devices).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C005", map.getStringExtra("ID"));
        assertEquals(server.collector("C005").get("PointY").getAsString(), map.getStringExtra("Lat"));
    }
}
