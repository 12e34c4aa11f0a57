/*
 * Tests MainActivity and its map fragment MapFragment_new1 against the test server. It covers
 * which collectors are drawn and with what icon, the buttons and drawer, search, info windows,
 * alarms pushed over the alarm socket, and the exit. Most tests log in as admin and call
 * MapScreen.loaded, so the area's markers are on the map before anything is tapped. Changes on the
 * server side go through server.deviceReport, and the test then polls with AppDriver.waitFor until
 * the screen has caught up. Late replies to a destroyed screen are delivered by hand, to check
 * that they are dropped without an exception.
 */
package xwj.icollector.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.util.Arrays;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xwj.cwsn.icollector1.AppDriver;
import xwj.cwsn.icollector1.AppTest;
import xwj.cwsn.icollector1.ConfigActivity;
import xwj.cwsn.icollector1.DeviceListActivity;
import xwj.cwsn.icollector1.LoginActivity;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.WarnListActivity_new;

/** The main screen with its map. */
public class MainActivityTest extends AppTest {
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns the class name of the next started activity, or null when there is none. Each
        // call takes that intent off the queue, so successive clicks can be checked one at a time.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mapShowsTheCollectorsOfItsAreaColouredByState() {
        MapView map = MapScreen.loaded(AppDriver.loginToMain("admin", "Admin123"));
        // Only twelve collectors fall in the loaded area; C012 and C013, which the search test
        // finds, are left out.
        assertEquals(Arrays.asList("C001", "C002", "C003", "C004", "C005", "C006", "C007", "C008", "C009", "C010",
                "C011", "C014"), MapScreen.labelTexts(map));
        assertEquals(12, MapScreen.markers(map).size());
        // C014 stands within 20 m of the left edge, where the query box has to reach
        ImageView edge = MapScreen.marker(map, "C014");
        // The marker's horizontal centre must lie within the first 17 pixels, which shows that the
        // area query reaches the map's left edge.
        int middle = (edge.getLeft() + edge.getRight()) / 2;
        assertTrue("C014 at x " + middle, middle >= 0 && middle < 17);
        // Each marker's icon follows its collector's state or type; C005 and C006 are lamps, shown
        // on and off.
        assertEquals(R.drawable.icon_green, MapScreen.icon(MapScreen.marker(map, "C001")));
        assertEquals(R.drawable.icon_gcoding, MapScreen.icon(MapScreen.marker(map, "C002")));
        assertEquals(R.drawable.icon_repair, MapScreen.icon(MapScreen.marker(map, "C004")));
        assertEquals(R.drawable.icon_on, MapScreen.icon(MapScreen.marker(map, "C005")));
        assertEquals(R.drawable.icon_off, MapScreen.icon(MapScreen.marker(map, "C006")));
        assertEquals(R.drawable.icon_magenta, MapScreen.icon(MapScreen.marker(map, "C009")));
        assertEquals(R.drawable.icon_yellow, MapScreen.icon(MapScreen.marker(map, "C011")));
        // The label of C002 has its own background colour as well as its own icon.
        assertEquals(0xFFFA4643, ((ColorDrawable) MapScreen.label(map, "C002").getBackground()).getColor());
    }

    @Test
    public void collectorPassedInIsRaisedAndGetsTheInfoWindowAndALateAreaReplyIsDropped() throws Exception {
        MainActivity first = AppDriver.loginToMain("admin", "Admin123");
        MapScreen.loaded(first);
        // A second MainActivity opened with an ID and a position raises that collector. Its info
        // window opens, and its marker is the last child, drawn above the others.
        Intent intent = new Intent(first, MainActivity.class).putExtra("ID", "C003")
                .putExtra("Lat", "31.570900").putExtra("Lng", "120.299300");
        MainActivity main = AppDriver.start(MainActivity.class, intent);
        MapView map = MapScreen.mapView(main);
        AppDriver.waitFor("the info window", () -> MapScreen.infoWindow(map) != null);
        assertEquals("设备编号：SZ-003|名称：人民路井盖3|状态：异常报警", MapScreen.infoWindow(map));
        ImageView raised = MapScreen.marker(map, "C003");
        assertEquals(raised, MapScreen.markers(map).get(MapScreen.markers(map).size() - 1));

        MapFragment_new1 fragment = (MapFragment_new1) main.getFragmentManager().findFragmentById(R.id.map_frame);
        AppDriver.controller(main).pause().stop().destroy();
        // The "handle" reply reaches a fragment whose activity was destroyed; the test passes if
        // nothing throws.
        AppDriver.reply(fragment, "handle", "{\"ErrorCode\":\"0000\",\"Msg\":{\"Collector\":[]}}");
    }

    @Test
    public void refreshReloadsTheArea() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        // The server now reports C002 in state 1, which the map shows only after refresh reloads
        // the area.
        server.deviceReport("C002", "1");
        click(main, R.id.refresh);
        AppDriver.waitFor("C002 shown as normal",
                () -> MapScreen.icon(MapScreen.marker(map, "C002")) == R.drawable.icon_green);
    }

    @Test
    public void labelAndAutoTraceButtonsToggle() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        ImageView showText = (ImageView) main.findViewById(R.id.show_text);
        // Hiding the labels switches the button to showtext, and showing them brings back
        // showtext_down.
        showText.performClick();
        for (TextView label : MapScreen.labels(map)) {
            assertFalse(label.isShown());
        }
        assertEquals(R.drawable.showtext, shadowOf(showText.getDrawable()).getCreatedFromResId());
        showText.performClick();
        for (TextView label : MapScreen.labels(map)) {
            assertTrue(label.isShown());
        }
        assertEquals(R.drawable.showtext_down, shadowOf(showText.getDrawable()).getCreatedFromResId());

        ImageView trace = (ImageView) main.findViewById(R.id.xungeng);
        trace.performClick();
        // AutoTrace is stored as the string "true" or "false", not as a boolean, and both the
        // button image and xungeng_down follow it.
        assertEquals("true", prefs().getString("AutoTrace", null));
        assertEquals(R.drawable.xungeng_down1, shadowOf(trace.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.xungeng_down).getVisibility());
        trace.performClick();
        assertEquals("false", prefs().getString("AutoTrace", null));
        assertEquals(R.drawable.xungeng, shadowOf(trace.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.xungeng_down).getVisibility());
    }

    @Test
    public void labelButtonWorksBeforeAnyLabelIsDrawn() {
        LoginActivity login = AppDriver.launch();
        AppDriver.typeLogin(login, "admin", "Admin123", false);
        AppDriver.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main;
        // Opening the main screen and pressing the label button both happen inside one block
        // synchronized on server. Afterwards the labels must still load, with C001 first.
        synchronized (server) {
            main = AppDriver.follow(login, MainActivity.class);
            click(main, R.id.show_text);
        }
        assertEquals("C001", MapScreen.labelTexts(MapScreen.loaded(main)).get(0));
    }

    @Test
    public void iconsAndDrawerOpenTheirScreens() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapScreen.loaded(main);
        click(main, R.id.set);
        assertEquals(ConfigActivity.class.getName(), started(main));
        click(main, R.id.iv_search_alarm);
        assertEquals(WarnListActivity_new.class.getName(), started(main));

        click(main, R.id.iv_search_menu);
        // The drawer slides in frame by frame, so it is stepped to its end before it is checked or
        // its items are clicked.
        MapScreen.settleDrawer(main);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer_new)));
        // The drawer header shows the logged-in user.
        assertEquals("admin", ((TextView) main.findViewById(R.id.map_user)).getText().toString());
        click(main, R.id.tv_drawermenu_alarm);
        assertEquals(WarnListActivity_new.class.getName(), started(main));
        click(main, R.id.tv_drawermenu_device);
        assertEquals(DeviceListActivity.class.getName(), started(main));
        click(main, R.id.tv_drawermenu_set);
        assertEquals(ConfigActivity.class.getName(), started(main));
    }

    @Test
    public void searchShowsTheMatchesAndFitsTheMapToThem() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        SearchView search = (SearchView) main.findViewById(R.id.seachView);
        // Submitting "C01" matches five collectors, including C012 and C013 outside the loaded
        // area, and the map then shows only those five.
        search.setQuery("C01", true);
        AppDriver.waitFor("the search result", () -> "共找到5个点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("C010", "C011", "C012", "C013", "C014"), MapScreen.labelTexts(map));
        for (ImageView marker : MapScreen.markers(map)) {
            // Every marker lying inside the view's bounds shows that the map was fitted to the
            // matches.
            assertTrue(marker.getLeft() >= 0 && marker.getRight() <= map.getWidth());
            assertTrue(marker.getTop() >= 0 && marker.getBottom() <= map.getHeight());
        }

        search.setQuery("XYZ", true);
        // A query with no match ends in a toast of its own.
        AppDriver.waitFor("no match", () -> "没有找到匹配的设备".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappedMarkerShowsItsPopupWhichOpensTheDetail() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        MapScreen.tapOn(map, MapScreen.marker(map, "C005"));
        assertEquals("设备编号：SZ-005|名称：人民路路灯5|状态：开", MapScreen.infoWindow(map));

        // The popup is tapped through the parent of its number view, which holds the whole window.
        MapScreen.tapOn(map, (View) map.findViewById(R.id.marker_pop_device_number).getParent());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NodeDetail_new.class.getName(), detail.getComponent().getClassName());
        assertEquals("C005", detail.getStringExtra("ID"));
        assertEquals("2", detail.getStringExtra("BS"));
        assertEquals("S01", detail.getStringExtra("streetid"));
        // Besides ID, BS and street id, the newer detail screen also gets the state text shown in
        // the popup.
        assertEquals("开", detail.getStringExtra("state"));

        // Tapping another marker replaces the popup, and a tap on bare map near the bottom-left
        // corner removes it.
        MapScreen.tapOn(map, MapScreen.marker(map, "C001"));
        assertEquals("设备编号：SZ-001|名称：人民路井盖1|状态：正常", MapScreen.infoWindow(map));
        MapScreen.tap(map, 2, map.getHeight() - 2);
        assertNull(MapScreen.infoWindow(map));
    }

    @Test
    public void labelsAndPopupFollowTheShowType() {
        // With rdbtnID set to OID before login, the labels and the popup's second line show the
        // OID instead of the name.
        prefs().edit().putString("rdbtnID", "OID").commit();
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        assertEquals("0A1B2C01", MapScreen.labelTexts(map).get(0));
        MapScreen.tapOn(map, MapScreen.markers(map).get(0));
        assertEquals("设备编号：SZ-001|OID：0A1B2C01|状态：正常", MapScreen.infoWindow(map));
    }

    @Test
    public void pushedAlarmReloadsTheMapOpensItsPopupAndAlerts() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        // Waits until the app holds one alarm connection, so that the report below is pushed to
        // it.
        AppDriver.waitFor("the alarm socket", () -> server.alarmClients() == 1);
        server.deviceReport("C001", "21");
        long longest = AppDriver.waitFor("the alarm's popup", () -> MapScreen.infoWindow(map) != null);
        // The value waitFor returns is read here as the longest time the screen was blocked, and
        // it must stay under one second.
        assertTrue("the screen froze for " + longest + " ms", longest < 1000);
        assertEquals("设备编号：SZ-001|名称：人民路井盖1|状态：异常报警", MapScreen.infoWindow(map));
        // The alarm also reloads the area, which gives C001 the same icon that C002 shows.
        assertEquals(R.drawable.icon_gcoding, MapScreen.icon(MapScreen.marker(map, "C001")));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        AppDriver.waitFor("the vibration", () -> shadowOf(vibrator).getPattern() != null);
        assertArrayEquals(new long[] {100, 200}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void alarmOutsideTheAreaShowsAPopupThatOpensNothing() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        AppDriver.waitFor("the alarm socket", () -> server.alarmClients() == 1);
        // C012 lies outside the loaded area, so the number line of its popup is a fixed
        // placeholder text, and tapping the popup opens no detail.
        server.deviceReport("C012", "21");
        AppDriver.waitFor("the alarm's popup", () -> MapScreen.infoWindow(map) != null);
        assertTrue(MapScreen.infoWindow(map).startsWith("无参数|"));
        MapScreen.tapOn(map, (View) map.findViewById(R.id.marker_pop_device_number).getParent());
        assertNull(MapScreen.infoWindow(map));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void alarmSocketEndsWithTheServersAndOpensAgainWhenTheMapReturns() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        MapView map = MapScreen.loaded(main);
        MapFragment_new1 fragment = (MapFragment_new1) main.getFragmentManager().findFragmentById(R.id.map_frame);
        AppDriver.waitFor("the alarm socket", () -> server.alarmClients() == 1);
        // Dropping the server's clients ends the socket, and the fragment's receiver must notice
        // this and stop.
        server.dropClients();
        AppDriver.waitFor("the receiver to stop", () -> !AppDriver.receiving(fragment));
        // the settings screen opened over the map and closed again
        AppDriver.controller(main).pause().stop().restart().resume();
        // Coming back to the map must open a fresh socket, which then delivers the next alarm.
        AppDriver.waitFor("a new socket", () -> server.alarmClients() == 1);
        server.deviceReport("C001", "21");
        AppDriver.waitFor("the alarm's popup", () -> MapScreen.infoWindow(map) != null);
    }

    @Test
    public void exitAsksThenOpensLoginWithoutLoggingIn() {
        LoginActivity login = AppDriver.launch();
        // The account is remembered on purpose, so the final check that LoginActivity starts
        // nothing shows that exiting stops the automatic login.
        AppDriver.typeLogin(login, "admin", "Admin123", true);
        MainActivity main = AppDriver.follow(login, MainActivity.class);
        click(main, R.id.iv_search_menu);
        MapScreen.settleDrawer(main);
        click(main, R.id.btn_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要退出“掌上市政”系统吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to ischecked being true, and the test polls until it is.
        AppDriver.waitFor("the answer", () -> prefs().getBoolean("ischecked", false));
        assertTrue(main.isFinishing());
        LoginActivity again = AppDriver.follow(main, LoginActivity.class);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
