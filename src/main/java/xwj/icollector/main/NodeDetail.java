/*
 * Shows the details of one collector node. onCreate reads the node ID, type code BS and street ID
 * from the launching intent, then starts GetCollectorByIdThread with the saved credentials behind
 * a cancelable progress dialog. The thread's reply reaches handle, which parses it into the entity
 * class matching BS, fills the text views and hides the layout rows that do not apply to that
 * type. handle then starts GetStreetByIdThread, whose reply reaches streethandle to fill in the
 * street name, so the street request is only sent once the collector reply has been handled. init
 * must run before either handler, since both write to the views it binds.
 */
package xwj.icollector.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import xwj.cwsn.icollector1.R;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.CollectorDetail_BS1;
import xwj.icollector.entity.CollectorDetail_BS2;
import xwj.icollector.entity.CollectorDetail_BS3;
import xwj.icollector.entity.CollectorDetail_BS4;
import xwj.icollector.entity.CollectorDetail_BSAll;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.Street;
import xwj.icollector.ws.GetCollectorByIdThread;
import xwj.icollector.ws.GetStreetByIdThread;

/**
 * The lint annotations cover the getActionBar call in onCreate, which needs the Honeycomb API
 * level.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NodeDetail extends Activity {

	/**
	 * Row containers, one per optional field, that handle hides with View.GONE so only the fields
	 * the node type reports stay on screen; bound in init.
	 */
	private LinearLayout loutrpid, loutnodeid, loutsignalstrength, loutstate, loutpowerconsumption, loutdustvalue,
			loutsensitization, louvoltage, loutrepairstart, loutrepairsstop;
	private TextView TV_ID, TV_Name, TV_APID, TV_RPID, TV_NodeID, TV_Street, TV_State, TV_SignalStrength,
			TV_PowerConsumption, TV_DustValue, TV_SensitizationValue, TV_RepairStart, TV_RepairStop, TV_Voltage, TV_BS,
			TV_UpdateTime;
	/**
	 * BS is the node type from the intent and picks both the entity class and the visible rows in
	 * handle; streetId is never null once onCreate has run.
	 */
	private String BS, streetId;
	/**
	 * Only created when an ID was passed in, and dismissed as soon as handle gets a reply.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Gates onBackPressed: while false the back key does nothing.
	 */
	boolean isBack = false;
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodedetail);
		// Registers this screen with the ExitApplication singleton alongside the app's other
		// activities.
		ExitApplication.getInstance().addActivity(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		final String ID = getIntent().getStringExtra("ID");
		BS = getIntent().getStringExtra("BS");
		// The street key is lowercase, unlike "ID" and "BS".
		streetId = getIntent().getStringExtra("streetid");

		// Normalised so the equals check in handle cannot hit null; an empty ID later means no
		// street lookup is made.
		if (streetId == null)
			streetId = "";

		// 获取已保存的账号密码
		SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(this);
		// Empty strings are the defaults when no account has been saved; both request threads get
		// these values.
		username = remdname.getString("User", "");
		password = remdname.getString("Password", "");

		// Views are bound before any request starts, so a reply can never find them unset.
		init();

		// Without an ID no request is sent and no dialog shown, and the layout keeps its default
		// contents.
		if (ID != null) {
			final GetCollectorByIdThread thread = new GetCollectorByIdThread(username, password, ID, handle);
			thread.doStart();

			progressDialog = ProgressDialog.show(this, "提示", "正在搜索，请稍后...", true);
			// Cancelling the dialog stops the request thread and closes the screen, so the user is
			// not left on an empty page.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					thread.doStop();
					finish();
				}

			});
		}

	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch views; the
	 * reply text arrives under the "result" key of the message data.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message m) {

			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			// Closed on any reply, since a failed one returns early below.
			progressDialog.dismiss();

			// Each node type has its own entity class and row set: type 1 shows everything except
			// power, dust and sensitization; type 2 shows power but drops repair times and
			// voltage; type 3 keeps only ID, name, APID, update time and type; type 4 adds RPID to
			// that; types 5 and 6 share one class.
			if (BS.equals("1")) {
				BaseResponse<CollectorDetail_BS1> res = jFactory.ReadResponse(re, CollectorDetail_BS1.class);
				// "0000" is the only accepted code. A null or failed response returns here and
				// leaves the fields as they are.
				if (null == res || !res.getErrorCode().equals("0000"))
					return;
				CollectorDetail_BS1 _collector = res.getData();
				// 更新UI

				TV_ID.setText(_collector.getCollectorID());
				TV_Name.setText(_collector.getName());
				TV_APID.setText(_collector.getAPID());
				TV_RPID.setText(_collector.getRPID());
				TV_NodeID.setText(_collector.getNodeID());
				TV_State.setText(_collector.getStateDescribe());
				TV_SignalStrength.setText(_collector.getSignalStrengthDescribe());
				loutpowerconsumption.setVisibility(View.GONE);
				loutdustvalue.setVisibility(View.GONE);
				loutsensitization.setVisibility(View.GONE);
				// Timestamps arrive as "yyyy-MM-ddTHH:mm:ss" with possible fractional seconds;
				// replacing "T" and keeping the first 19 characters gives "yyyy-MM-dd HH:mm:ss".
				TV_RepairStart.setText((_collector.getRepairStart() == null) ? "" : _collector.getRepairStart().replace(
						"T", " ").substring(0, 19));
				TV_RepairStop.setText((_collector.getRepairStop() == null) ? "" : _collector.getRepairStop().replace(
						"T", " ").substring(0, 19));
				// Appends the unit, so a voltage of 3.6 shows as "3.6 V".
				TV_Voltage.setText(_collector.getVoltage() + " V");
				TV_UpdateTime.setText((_collector.getUpdateTime() == null) ? "" : _collector.getUpdateTime().replace(
						"T", " ").substring(0, 19));
				// The type label is looked up by position: a response BS of "2" shows the third
				// entry of node_array.
				TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			} else if (BS.equals("2")) {
				BaseResponse<CollectorDetail_BS2> res = jFactory.ReadResponse(re, CollectorDetail_BS2.class);
				if (null == res || !res.getErrorCode().equals("0000"))
					return;
				CollectorDetail_BS2 _collector = res.getData();
				// 更新UI
				TV_ID.setText(_collector.getCollectorID());
				TV_Name.setText(_collector.getName());
				TV_APID.setText(_collector.getAPID());
				TV_RPID.setText(_collector.getRPID());
				TV_NodeID.setText(_collector.getNodeID());
				TV_State.setText(_collector.getStateDescribe());
				TV_SignalStrength.setText(_collector.getSignalStrengthDescribe());
				TV_PowerConsumption.setText(_collector.getPowerConsumption());
				loutdustvalue.setVisibility(View.GONE);
				loutsensitization.setVisibility(View.GONE);
				loutrepairstart.setVisibility(View.GONE);
				loutrepairsstop.setVisibility(View.GONE);
				louvoltage.setVisibility(View.GONE);
				TV_UpdateTime.setText((_collector.getUpdateTime() == null) ? "" : _collector.getUpdateTime().replace(
						"T", " ").substring(0, 19));
				TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			} else if (BS.equals("3")) {
				BaseResponse<CollectorDetail_BS3> res = jFactory.ReadResponse(re, CollectorDetail_BS3.class);
				if (null == res || !res.getErrorCode().equals("0000"))
					return;
				CollectorDetail_BS3 _collector = res.getData();
				// 更新UI
				TV_ID.setText(_collector.getCollectorID());
				TV_Name.setText(_collector.getName());
				TV_APID.setText(_collector.getAPID());
				loutrpid.setVisibility(View.GONE);
				loutnodeid.setVisibility(View.GONE);
				loutsignalstrength.setVisibility(View.GONE);
				loutstate.setVisibility(View.GONE);
				loutpowerconsumption.setVisibility(View.GONE);
				loutdustvalue.setVisibility(View.GONE);
				loutsensitization.setVisibility(View.GONE);
				loutrepairstart.setVisibility(View.GONE);
				loutrepairsstop.setVisibility(View.GONE);
				louvoltage.setVisibility(View.GONE);
				TV_UpdateTime.setText((_collector.getUpdateTime() == null) ? "" : _collector.getUpdateTime().replace(
						"T", " ").substring(0, 19));
				TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			} else if (BS.equals("4")) {
				BaseResponse<CollectorDetail_BS4> res = jFactory.ReadResponse(re, CollectorDetail_BS4.class);
				if (null == res || !res.getErrorCode().equals("0000"))
					return;
				CollectorDetail_BS4 _collector = res.getData();
				// 更新UI
				TV_ID.setText(_collector.getCollectorID());
				TV_Name.setText(_collector.getName());
				TV_APID.setText(_collector.getAPID());
				TV_RPID.setText(_collector.getRPID());
				loutnodeid.setVisibility(View.GONE);
				loutsignalstrength.setVisibility(View.GONE);
				loutstate.setVisibility(View.GONE);
				loutpowerconsumption.setVisibility(View.GONE);
				loutdustvalue.setVisibility(View.GONE);
				loutsensitization.setVisibility(View.GONE);
				loutrepairstart.setVisibility(View.GONE);
				loutrepairsstop.setVisibility(View.GONE);
				louvoltage.setVisibility(View.GONE);
				TV_UpdateTime.setText((_collector.getUpdateTime() == null) ? "" : _collector.getUpdateTime().replace(
						"T", " ").substring(0, 19));
				TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			} else if (BS.equals("5") || BS.equals("6")) {
				BaseResponse<CollectorDetail_BSAll> res = jFactory.ReadResponse(re, CollectorDetail_BSAll.class);
				if (null == res || !res.getErrorCode().equals("0000"))
					return;
				CollectorDetail_BSAll _collector = res.getData();
				// 更新UI
				TV_ID.setText(_collector.getCollectorID());
				TV_Name.setText(_collector.getName());
				TV_APID.setText(_collector.getAPID());
				TV_RPID.setText(_collector.getRPID());
				TV_NodeID.setText(_collector.getNodeID());
				loutsignalstrength.setVisibility(View.GONE);
				loutstate.setVisibility(View.GONE);
				loutpowerconsumption.setVisibility(View.GONE);
				// Type 5 fills the dust reading; type 6 hides that row.
				if (BS.equals("5"))
					TV_DustValue.setText(_collector.getDustValue());
				else
					loutdustvalue.setVisibility(View.GONE);
				// Type 6 fills the sensitization reading; type 5 hides that row.
				if (BS.equals("6"))
					TV_SensitizationValue.setText(_collector.getSensitizationValue());
				else
					loutsensitization.setVisibility(View.GONE);
				loutrepairstart.setVisibility(View.GONE);
				loutrepairsstop.setVisibility(View.GONE);
				louvoltage.setVisibility(View.GONE);
				TV_UpdateTime.setText((_collector.getUpdateTime() == null) ? "" : _collector.getUpdateTime().replace(
						"T", " ").substring(0, 19));
				TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			}

			// With no street ID the street field is set to the empty string and no second request
			// is made.
			if (streetId.equals("")) {
				TV_Street.setText(streetId);
			} else {
				// Runs after the collector reply has been handled; its result goes to streethandle
				// rather than back here.
				final GetStreetByIdThread thread = new GetStreetByIdThread(username, password, streetId, streethandle);
				thread.doStart();
			}
		}

	};

	/**
	 * Also created on the main thread; it only ever writes the street name field.
	 */
	private Handler streethandle = new Handler() {
		@Override
		public void handleMessage(Message m) {

			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();

			BaseResponse<Street> res = jFactory.ReadResponse(re, Street.class);
			// A failed or unparsable street reply clears the field instead of leaving the layout's
			// placeholder.
			if (null == res || !res.getErrorCode().equals("0000")) {
				TV_Street.setText("");
				return;
			}
			Street _street = res.getData();
			// 更新UI

			TV_Street.setText(_street.getStreetName());
		}

	};

	/**
	 * Binds every view field from activity_nodedetail; the handlers assume all of them are set.
	 */
	private void init() {
		TV_ID = (TextView) findViewById(R.id.TV_ID);
		TV_Name = (TextView) findViewById(R.id.TV_Name);
		TV_APID = (TextView) findViewById(R.id.TV_APID);
		TV_RPID = (TextView) findViewById(R.id.TV_RPID);
		TV_NodeID = (TextView) findViewById(R.id.TV_NodeID);
		TV_Street = (TextView) findViewById(R.id.TV_Street);
		TV_State = (TextView) findViewById(R.id.TV_State);
		TV_SignalStrength = (TextView) findViewById(R.id.TV_SignalStrength);
		TV_PowerConsumption = (TextView) findViewById(R.id.TV_PowerConsumption);
		TV_DustValue = (TextView) findViewById(R.id.TV_DustValue);
		TV_SensitizationValue = (TextView) findViewById(R.id.TV_SensitizationValue);
		TV_RepairStart = (TextView) findViewById(R.id.TV_RepairStart);
		TV_RepairStop = (TextView) findViewById(R.id.TV_RepairStop);
		TV_Voltage = (TextView) findViewById(R.id.TV_Voltage);
		TV_BS = (TextView) findViewById(R.id.TV_BS);
		TV_UpdateTime = (TextView) findViewById(R.id.TV_UpdateTime);

		// The RPID and node ID rows can be hidden as a whole, label included, unlike fields that
		// are only given text.
		loutrpid = (LinearLayout) findViewById(R.id.lout_RPID);
		loutnodeid = (LinearLayout) findViewById(R.id.lout_NodeID);
		loutsignalstrength = (LinearLayout) findViewById(R.id.lout_SignalStrength);
		loutstate = (LinearLayout) findViewById(R.id.lout_State);
		loutpowerconsumption = (LinearLayout) findViewById(R.id.lout_PowerConsumption);
		loutdustvalue = (LinearLayout) findViewById(R.id.lout_DustValue);
		loutsensitization = (LinearLayout) findViewById(R.id.lout_SensitizationValue);
		louvoltage = (LinearLayout) findViewById(R.id.lout_Voltage);
		loutrepairstart = (LinearLayout) findViewById(R.id.lout_RepairStart);
		loutrepairsstop = (LinearLayout) findViewById(R.id.lout_RepairStop);
	}

	@Override
	public void onBackPressed() {
		// The back key is swallowed unless isBack is true; the up button in the action bar closes
		// the screen instead.
		if (isBack) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home当点击图标是返回的id,常量值=16908332
		if (item.getItemId() == android.R.id.home) {
			// Closes only this screen, returning to whichever activity launched it.
			finish();// 关闭当前界面
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
