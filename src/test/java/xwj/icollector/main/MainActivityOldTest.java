/*
 * Exercises MainActivity_old, the screen whose marker tap opens NodeTipFragment, and the
 * NodeDetail screen it leads to. Before each test the app gets the fine-location permission, logs
 * in as admin and waits for markers, so every test starts on a loaded map. A command runs as a
 * chain: tap a marker, press the tip's operate button and pick an item from the latest
 * AlertDialog. The test then waits for a toast and reads the collector back from the test server.
 * The menu's items depend on the collector, so an index such as 1 means a different command for
 * C002 than for C001.
 */
package xwj.icollector.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.MapView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xwj.cwsn.icollector1.AppDriver;
import xwj.cwsn.icollector1.AppTest;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.UploadActivity;

/** The older main screen with the node tip, and the older detail. */
public class MainActivityOldTest extends AppTest {
    private MainActivity_old old;
    private MapView map;

    @Before
    public void oldMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        old = AppDriver.loginTo(MainActivity_old.class, "admin", "Admin123");
        map = MapScreen.loaded(old);
    }

    private NodeTipFragment tip() {
        // The tip is looked up afresh by its frame id on each call, so it follows the fragment the
        // activity holds at that moment.
        return (NodeTipFragment) old.getFragmentManager().findFragmentById(R.id.nodetip_frame);
    }

    /** Taps the collector's marker, then the tip's "操作", and returns the command menu. */
    private AlertDialog operate(String id) {
        MapScreen.tapOn(map, MapScreen.marker(map, id));
        old.findViewById(R.id.operate).performClick();
        // The menu is simply whichever dialog opened last, so this read must come right after the
        // operate button.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(AlertDialog menu, int item) {
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void markerTapShowsTheTipAndMapTapHidesIt() {
        // The tip exists from the start, but it stays invisible with IsAppear false until a marker
        // is tapped.
        assertFalse(tip().IsAppear);
        assertEquals(View.INVISIBLE, tip().getView().getVisibility());
        MapScreen.tapOn(map, MapScreen.marker(map, "C004"));
        assertTrue(tip().IsAppear);
        assertEquals(View.VISIBLE, tip().getView().getVisibility());

        old.findViewById(R.id.detail).performClick();
        // The detail screen gets the collector's ID, its BS type and its street id as extras.
        Intent detail = shadowOf(old).getNextStartedActivity();
        assertEquals(NodeDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("C004", detail.getStringExtra("ID"));
        assertEquals("1", detail.getStringExtra("BS"));
        assertEquals("S02", detail.getStringExtra("streetid"));

        // A tap two pixels in from the bottom-left corner hits bare map, which hides the tip
        // again.
        MapScreen.tap(map, 2, map.getHeight() - 2);
        assertFalse(tip().IsAppear);
    }

    @Test
    public void menuFollowsTypeStateAndRole() {
        // C002 gets the restore item, the lamp C005 gets lamp off and on, and C001 only report and
        // position correction.
        assertArrayEquals(new String[] {"上报信息", "井盖状态恢复正常", "节点位置矫正"}, items(operate("C002")));
        assertArrayEquals(new String[] {"上报信息", "节点位置矫正", "关闭路灯", "开启路灯"}, items(operate("C005")));
        assertArrayEquals(new String[] {"上报信息", "节点位置矫正"}, items(operate("C001")));
    }

    private static String[] items(AlertDialog menu) {
        CharSequence[] items = shadowOf(menu).getItems();
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].toString();
        }
        return texts;
    }

    @Test
    public void reportOpensTheUploadScreenForTheCollector() {
        choose(operate("C003"), 0);
        Intent upload = shadowOf(old).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("C003", upload.getStringExtra("ID"));
        // Besides the ID, the upload screen gets the collector's OID and name.
        assertEquals("2C03", upload.getStringExtra("OID"));
        assertEquals("人民路井盖3", upload.getStringExtra("Name"));
    }

    @Test
    public void restoreWritesStateOneAndKeepsThePlace() {
        choose(operate("C002"), 1);
        waitForToast("指令发送成功！");
        // Restoring sets State to 1 on the server and leaves PointY and PointX as they were.
        assertEquals("1", server.collector("C002").get("State").getAsString());
        assertEquals(31.569400, server.collector("C002").get("PointY").getAsDouble(), 1e-6);
        assertEquals(120.300500, server.collector("C002").get("PointX").getAsDouble(), 1e-6);
    }

    @Test
    public void correctPositionNeedsAGpsFix() {
        // With no location yet, item 1 for C001 (position correction) ends in the failure toast.
        choose(operate("C001"), 1);
        assertEquals("定位失败！请开启网路和GPS。", ShadowToast.getTextOfLatestToast());

        simulateFix(LocationManager.GPS_PROVIDER, 31.5701, 120.3002);
        // The first number given to simulateFix ends up in PointY and the second in PointX.
        // Waiting for _code to reach 61 lets the app take in the fix before the command is tried
        // again.
        AppDriver.waitFor("the fix", () -> ((MapApplication) old.getApplication())._code == 61);
        choose(operate("C001"), 1);
        waitForToast("节点矫正成功！");
        assertEquals(31.5701, server.collector("C001").get("PointY").getAsDouble(), 1e-9);
        assertEquals(120.3002, server.collector("C001").get("PointX").getAsDouble(), 1e-9);
    }

    @Test
    public void lampOffAndOnSwitchTheLampAndStoreItsState() {
        choose(operate("C005"), 2);
        waitForToast("指令发送成功！");
        assertEquals("60", server.collector("C005").get("State").getAsString());
        // Resetting the toasts makes the second wait see the second command's toast, not the first
        // command's identical text.
        ShadowToast.reset();
        choose(operate("C005"), 3);
        waitForToast("指令发送成功！");
        assertEquals("61", server.collector("C005").get("State").getAsString());
    }

    @Test
    public void failedLampCommandIsNotShownAsSentAndALateStateReplyIsDropped() throws Exception {
        synchronized (server) {
            choose(operate("C005"), 2);
            // The lamp handler gets a failure code, so the latest toast must not be the success
            // text named below.
            AppDriver.reply(tip(), "lighthander", "{\"ErrorCode\":\"1001\",\"Msg\":\"用户名或密码不正确\",\"Data\":null}");
        }
        assertFalse("指令下发成功！".equals(ShadowToast.getTextOfLatestToast()));

        NodeTipFragment tip = tip();
        // The tip is kept before the activity is destroyed, so the late state reply goes to a
        // fragment whose screen is gone. The test passes as long as that delivery throws nothing.
        AppDriver.controller(old).pause().stop().destroy();
        AppDriver.reply(tip, "updatahandle", "{\"ErrorCode\":\"0000\",\"Msg\":\"\",\"Data\":null}");
    }

    @Test
    public void oldDetailShowsTheFieldsOfEachType() {
        // Each row is an ID, a BS type and a street id; types 1, 2 and 6 show and hide different
        // field groups.
        String[][] cases = {{"C004", "1", "S02"}, {"C006", "2", "S01"}, {"C011", "6", "S01"}};
        for (String[] c : cases) {
            Intent intent = new Intent(old, NodeDetail.class).putExtra("ID", c[0]).putExtra("BS", c[1])
                    .putExtra("streetid", c[2]);
            NodeDetail detail = AppDriver.start(NodeDetail.class, intent);
            // Waiting until the street text is non-empty lets the detail load before its fields
            // are read.
            AppDriver.waitFor("the detail", () -> text(detail, R.id.TV_Street).length() > 0);
            assertEquals(c[0], text(detail, R.id.TV_ID));
            if (c[1].equals("1")) {
                assertEquals("维修开始", text(detail, R.id.TV_State));
                assertEquals("3.6 V", text(detail, R.id.TV_Voltage));
                assertEquals("2026-12-01 07:00:00", text(detail, R.id.TV_RepairStart));
                assertEquals("中山路", text(detail, R.id.TV_Street));
                assertEquals(View.GONE, detail.findViewById(R.id.lout_PowerConsumption).getVisibility());
            } else if (c[1].equals("2")) {
                assertEquals("关", text(detail, R.id.TV_State));
                assertEquals("80", text(detail, R.id.TV_PowerConsumption));
                assertEquals("路灯", text(detail, R.id.TV_BS));
                assertEquals(View.GONE, detail.findViewById(R.id.lout_Voltage).getVisibility());
            } else {
                assertEquals("560", text(detail, R.id.TV_SensitizationValue));
                assertEquals(View.GONE, detail.findViewById(R.id.lout_DustValue).getVisibility());
                assertEquals(View.GONE, detail.findViewById(R.id.lout_State).getVisibility());
            }
        }
    }

}
