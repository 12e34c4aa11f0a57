/*
 * Drives the device detail screen under Robolectric against the server that AppTest provides: each
 * test logs in as a role, opens NodeDetail_new with the intent the map's popup builds, waits for
 * its fields to load, then taps a control and checks the screen, the latest toast and the
 * collector record the server keeps. The open helper takes the intent's extras from that same
 * server record, so the screen and the assertions read one set of data. Taps that go to the server
 * are followed by waits rather than immediate asserts, because their results land after the click
 * returns.
 */
package xwj.icollector.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xwj.cwsn.icollector1.AppDriver;
import xwj.cwsn.icollector1.AppTest;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.UploadActivity;

/** The device detail, its commands and the field report. */
public class NodeDetailNewTest extends AppTest {
    /**
     * Set by each test's login before open runs, since open builds its intent with this activity
     * as the context; building an Intent's component from a null context throws a
     * NullPointerException.
     */
    private MainActivity main;

    /** The detail as the map's popup opens it, once its fields have arrived. */
    private NodeDetail_new open(String id, String state) {
        // BS and StreetId are read from the server's record, so the extras agree with what the
        // assertions later read from it; state is passed through as the caller gives it.
        JsonObject c = server.collector(id);
        Intent intent = new Intent(main, NodeDetail_new.class).putExtra("ID", id)
                .putExtra("BS", c.get("BS").getAsString()).putExtra("streetid", c.get("StreetId").getAsString())
                .putExtra("state", state);
        NodeDetail_new detail = AppDriver.start(NodeDetail_new.class, intent);
        // Fields arrive after start returns, so the helper waits until the street text is no
        // longer empty before handing the detail to the test.
        AppDriver.waitFor("the detail", () -> !text(detail, R.id.TV_Street).isEmpty());
        return detail;
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
     */
    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void lampDetailShowsItsFieldsAndTheBackLinkReturnsToTheMap() {
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new detail = open("C005", "开");
        assertEquals("C005", text(detail, R.id.TV_ID));
        assertEquals("人民路路灯5", text(detail, R.id.TV_Name));
        assertEquals("开", text(detail, R.id.TV_State));
        // The on state is drawn in opaque green, written as an ARGB int with full alpha.
        assertEquals(0xFF008000, ((TextView) detail.findViewById(R.id.TV_State)).getCurrentTextColor());
        assertEquals("220", text(detail, R.id.TV_Voltage));
        assertEquals("0.68", text(detail, R.id.tv_light_current));
        assertEquals("路灯", text(detail, R.id.TV_BS));
        assertEquals("人民路", text(detail, R.id.TV_Street));
        assertEquals("2026-12-01 08:00:00", text(detail, R.id.TV_UpdateTime));
        assertTrue(shown(detail, R.id.ll_nodedetail_havelight));
        // A lamp hides the no-light block and the sensor rows.
        assertTrue(!shown(detail, R.id.ll_nodedetail_nolight) && !shown(detail, R.id.lout_DustValue));

        detail.findViewById(R.id.back).performClick();
        // The back link starts MainActivity with the collector's ID and its PointY as Lat, so
        // PointY holds latitude here, as the correct-position test also asserts.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C005", map.getStringExtra("ID"));
        assertEquals(server.collector("C005").get("PointY").getAsString(), map.getStringExtra("Lat"));
    }

    @Test
    public void manholeAndSensorShowTheRowsOfTheirType() {
        main = AppDriver.loginToMain("admin", "Admin123");
        // A manhole hides the lamp block and power row, and shows its voltage with a V unit,
        // unlike the lamp's bare 220.
        NodeDetail_new manhole = open("C004", "维修开始");
        assertEquals("维修开始", text(manhole, R.id.TV_State));
        assertEquals("0A1B2C04", text(manhole, R.id.TV_NodeID));
        assertEquals("2026-12-01 07:00:00", text(manhole, R.id.TV_RepairStart));
        assertEquals("3.6V", text(manhole, R.id.TV_Voltage));
        assertEquals("较强", text(manhole, R.id.TV_SignalStrength));
        assertEquals("中山路", text(manhole, R.id.TV_Street));
        assertTrue(!shown(manhole, R.id.ll_nodedetail_havelight) && !shown(manhole, R.id.lout_PowerConsumption));

        // A dust sensor shows only its dust value among the sensor rows and has neither a state
        // row nor a voltage row.
        NodeDetail_new dust = open("C010", "正常");
        assertEquals("35", text(dust, R.id.TV_DustValue));
        assertEquals("粉尘传感器", text(dust, R.id.TV_BS));
        assertTrue(shown(dust, R.id.lout_DustValue) && !shown(dust, R.id.lout_SensitizationValue));
        assertTrue(!shown(dust, R.id.lout_State) && !shown(dust, R.id.lout_Voltage));
    }

    @Test
    public void lampToggleSwitchesTheLamp() {
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new lamp = open("C005", "开");
        lamp.findViewById(R.id.btn_light_on_or_off).performClick();
        // The toggle goes through the server, so the test waits on the state text; the stored
        // State then reads 60 for off and 61 for on.
        AppDriver.waitFor("the lamp off", () -> text(lamp, R.id.TV_State).equals("关"));
        assertEquals("60", server.collector("C005").get("State").getAsString());
        // After switching off, the button shows the on picture, so it always offers the opposite
        // action.
        assertEquals(R.drawable.bg_light_on,
                shadowOf(lamp.findViewById(R.id.btn_light_on_or_off).getBackground()).getCreatedFromResId());
        lamp.findViewById(R.id.btn_light_on_or_off).performClick();
        AppDriver.waitFor("the lamp on", () -> text(lamp, R.id.TV_State).equals("开"));
        assertEquals("61", server.collector("C005").get("State").getAsString());

        // C007 is not a lamp, so the toggle is refused at once with a toast and needs no wait.
        NodeDetail_new broken = open("C007", "异常");
        broken.findViewById(R.id.btn_light_on_or_off).performClick();
        assertEquals("该节点不是路灯！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreSetsTheStateBackToNormal() {
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new detail = open("C002", "异常");
        assertEquals("异常", text(detail, R.id.TV_State));
        // The restore row appears for an admin on an abnormal node; otherRolesDoNotSeeRestore
        // checks a worker on the same node.
        assertTrue(shown(detail, R.id.ll_nodedetail_regain));
        detail.findViewById(R.id.iv_nodedetail_regain).performClick();
        waitForToast("恢复成功！");
        assertEquals("正常", text(detail, R.id.TV_State));
        // Restoring stores State 1 on the server, shown as 正常.
        assertEquals("1", server.collector("C002").get("State").getAsString());
    }

    @Test
    public void replyThatDoesNotParseShowsTheNetworkMessage() throws Exception {
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new detail = open("C002", "异常");
        // Both the click and the scripted reply run while this thread holds the server's monitor,
        // so any server code synchronized on it waits until the scripted body has been delivered.
        synchronized (server) {
            detail.findViewById(R.id.iv_nodedetail_regain).performClick();
            // The body is not JSON, and the detail answers that with the network-error toast.
            AppDriver.reply(detail, "regainhandle", "Service Unavailable");
        }
        assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCollectorClosesTheSearchDialog() {
        main = AppDriver.loginToMain("admin", "Admin123");
        // C099 has no server record, so the extras are written by hand with an empty street and
        // state.
        Intent intent = new Intent(main, NodeDetail_new.class).putExtra("ID", "C099").putExtra("BS", "1")
                .putExtra("streetid", "").putExtra("state", "");
        AppDriver.start(NodeDetail_new.class, intent);
        // This passes only once the latest dialog is dismissed; if no dialog was ever shown,
        // getLatestDialog gives null and the check throws instead of returning false.
        AppDriver.waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherRolesDoNotSeeRestore() {
        main = AppDriver.loginToMain("worker", "worker123");
        assertTrue(!shown(open("C002", "异常"), R.id.ll_nodedetail_regain));
    }

    @Test
    public void correctPositionSendsTheGpsFix() {
        // Granted before login because the LocationClient stub starts no updates without this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new detail = open("C001", "正常");
        detail.findViewById(R.id.iv_nodedetail_revise).performClick();
        // With no fix received yet, the revise tap fails with the location toast.
        assertEquals("定位失败！请开启网路和GPS。", ShadowToast.getTextOfLatestToast());

        simulateFix(LocationManager.GPS_PROVIDER, 31.5712, 120.3021);
        // The stub forwards a GPS-provider fix with type 61, and the test waits until the
        // application has recorded that code.
        AppDriver.waitFor("the fix", () -> ((MapApplication) main.getApplication())._code == 61);
        detail.findViewById(R.id.iv_nodedetail_revise).performClick();
        waitForToast("节点矫正成功！");
        // The corrected point is stored with latitude 31.5712 as PointY and longitude 120.3021 as
        // PointX, each compared within 1e-9.
        assertEquals(31.5712, server.collector("C001").get("PointY").getAsDouble(), 1e-9);
        assertEquals(120.3021, server.collector("C001").get("PointX").getAsDouble(), 1e-9);
    }

    @Test
    public void reportButtonSendsAFieldReport() {
        main = AppDriver.loginToMain("admin", "Admin123");
        NodeDetail_new detail = open("C003", "异常报警");
        detail.findViewById(R.id.iv_nodedetail_send).performClick();
        // The report tap opens UploadActivity, titled with the collector's name.
        UploadActivity upload = AppDriver.follow(detail, UploadActivity.class);
        assertEquals("人民路井盖3", text(upload, R.id.upload_title));

        upload.findViewById(R.id.tv_send).performClick();
        // An empty message is refused and adds no trace, which is why the first trace read below
        // is the typed one.
        waitForToast("上报信息不能为空");
        ((EditText) upload.findViewById(R.id.uploadmessage)).setText("井盖松动");
        upload.findViewById(R.id.tv_send).performClick();
        waitForToast("上报成功！");
        // The trace carries the message, the collector, the logged-in user and the collector's
        // stored coordinates, with Long taken from PointX and Lat from PointY.
        JsonObject trace = server.traces.get(0);
        assertEquals("井盖松动", trace.get("Message").getAsString());
        assertEquals("C003", trace.get("CollectorID").getAsString());
        assertEquals("admin", trace.get("username").getAsString());
        assertEquals(server.collector("C003").get("PointX").getAsString(), trace.get("Long").getAsString());
        assertEquals(server.collector("C003").get("PointY").getAsString(), trace.get("Lat").getAsString());
    }
}
