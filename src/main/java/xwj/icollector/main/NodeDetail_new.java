/*
 * Shows the details of one collector node fetched by ID and lets the user act on it. onCreate
 * reads the Intent extras and stored credentials, binds views in init, and starts
 * GetCollectorByIdThread. Its reply reaches handle, which parses it by BS, fills or hides rows,
 * then asks GetStreetByIdThread for the street name via streethandle. The reply also sets id, lat
 * and lng, which the back, send, correct, restore and light actions read later. Those three worker
 * actions each have their own reply handler but share one progress dialog field.
 */
package xwj.icollector.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;

import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.UploadActivity;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collector;
import xwj.icollector.entity.CollectorDetail_BS1;
import xwj.icollector.entity.CollectorDetail_BS2;
import xwj.icollector.entity.CollectorDetail_BS3;
import xwj.icollector.entity.CollectorDetail_BS4;
import xwj.icollector.entity.CollectorDetail_BSAll;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.Street;
import xwj.icollector.ws.CollectorUpdateStatusThread;
import xwj.icollector.ws.CorrectCollcetorThread;
import xwj.icollector.ws.GetCollectorByIdThread;
import xwj.icollector.ws.GetStreetByIdThread;
import xwj.icollector.ws.On_Off;

/**
 * Both annotations cover getActionBar in onCreate, which exists only from API level 11
 * (Honeycomb).
 */
@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NodeDetail_new extends Activity {

	/**
	 * Shown only while the initial detail fetch runs; it stays null when no ID was passed.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Shared by the correct, restore and light actions: each click replaces it, and whichever
	 * reply handler runs dismisses the current one.
	 */
	private ProgressDialog CorrectprogressDialog = null;
	
	/**
	 * Kept in a field so the cancel listener can stop the on/off thread started by the latest
	 * toggle click.
	 */
	private On_Off  LightThread = null;
	
	/**
	 * Node type code from the Intent. It selects the detail entity and the rows shown, and it
	 * gates the light toggle; only "1" to "6" are handled.
	 */
	private String BS;
	
	/**
	 * State text from the Intent, later refreshed from TV_State after a toggle; it picks the
	 * toggle button drawable.
	 */
	private String mState;
	
	/**
	 * Filled only from a detail reply with code "0000" and passed on to other screens and worker
	 * threads; until then they are null.
	 */
	private String id;
	private String OID;
	private String Name;
	private String Number;
	/**
	 * Latitude comes from the reply's PointY and longitude from its PointX.
	 */
	private String lat;
	private String lng;
	private String streetId;
	
	/**
	 * Read from default SharedPreferences; a missing key yields the empty default, and _Role "1"
	 * enables restore and location correction.
	 */
	private String username;
	private String password;
	private String _Role;
	
	/**
	 * Set only by type "2" replies, from the light's voltage, current and power fields.
	 */
	private String current;
	private String power;
	private String voltage;
	
	/**
	 * Copied from MapApplication at correction time; _code must equal BDLocation.TypeGpsLocation
	 * for the request to be sent.
	 */
	private String _lat;
	private String _long;
	private int _code;
	
	private TextView TV_ID;
	private TextView TV_Name;
	private TextView TV_APID;
	private TextView TV_RPID;
	private TextView TV_NodeID;
	private TextView TV_Street;
	private TextView TV_State;
	private TextView TV_SignalStrength;
	private TextView TV_PowerConsumption;
	private TextView TV_DustValue;
	private TextView TV_SensitizationValue;
	private TextView TV_RepairStart;
	private TextView TV_RepairStop;
	private TextView TV_Voltage;
	private TextView TV_BS;
	private TextView TV_UpdateTime;
	private TextView tv_current;
	private TextView tv_power;
	/**
	 * State text captured when the toggle is pressed; lightHandler flips the display from this
	 * value, not from the reply.
	 */
	private String onOrOff;
	
	
	private TextView tv_back;
	
	private LinearLayout loutrpid;
	private LinearLayout loutnodeid;
	private LinearLayout loutsignalstrength;
	private LinearLayout loutstate;
	private LinearLayout loutpowerconsumption;
	private LinearLayout loutdustvalue;
	private LinearLayout loutsensitization;
	private LinearLayout louvoltage;
	private LinearLayout loutrepairstart;
	private LinearLayout loutrepairsstop;
	private LinearLayout ll_regain;
	private LinearLayout ll_havelight;
	private LinearLayout ll_nolight;
	private LinearLayout ll_current;
	private LinearLayout ll_power;
	
	
	private ImageView iv_send;
	private ImageView iv_revise;
	private ImageView iv_regain;
	

	private ToggleButton btn_lightOnOrOff;
	
	/**
	 * Never set to true in this class, so onBackPressed ignores the back key.
	 */
	boolean isBack=false;
	
	
	/**
	 * Runs on the main thread, which builds this Activity's fields. Each BS branch returns early
	 * when the reply is missing or its code is not "0000", and that also skips the street lookup.
	 */
	private Handler handle = new Handler(){

		@Override
		public void handleMessage(Message m) {
			// Result string that the worker thread put in the message's data bundle; it is parsed
			// below into the entity matching BS.
			String re = m.getData().getString("result");
			
			Log.d("详情数据：","$$$$$$$$$$$$$$$$$$$$$$"+m.getData().toString());
			JsonFactory jFactory = new JsonFactory(); 
			// Closed on any reply, since a failed one returns early below.
			progressDialog.dismiss();
			
			if (BS.equals("1")) {		
				// Type "1": the state is green only for "正常"; the power, dust, sensitization,
				// light and meter rows are hidden.
				BaseResponse<CollectorDetail_BS1> res = jFactory.ReadResponse(re, CollectorDetail_BS1.class);
			
				if(res != null ){
					if (res.getErrorCode().equals("0000")) {
						CollectorDetail_BS1 _collector = res.getData();
						
						id = _collector.getCollectorID();
			 			OID = _collector.getShowID();
			 			Name = _collector.getName();
			 			Number = _collector.getCollectorID();
			 			lat = _collector.getPointY();
			 			lng = _collector.getPointX();
			 			
			 			TV_ID.setText(_collector.getCollectorID());
			 			TV_Name.setText(_collector.getName());
			 			TV_APID.setText(_collector.getAPID());
			 			TV_RPID.setText(_collector.getRPID());
			 			TV_NodeID.setText(_collector.getNodeID());
			 			TV_State.setText(_collector.getStateDescribe());
			 			// trim lets state text with surrounding spaces still match.
			 			if(_collector.getStateDescribe().trim().equals("正常"))
			 				TV_State.setTextColor(getResources().getColor(R.color.green));
			 			else
			 				TV_State.setTextColor(getResources().getColor(R.color.red));
			 			TV_SignalStrength.setText(_collector.getSignalStrengthDescribe());
			 			loutpowerconsumption.setVisibility(View.GONE);
			 			loutdustvalue.setVisibility(View.GONE);
			 			loutsensitization.setVisibility(View.GONE);
			 			ll_havelight.setVisibility(View.GONE);
			 			ll_current.setVisibility(View.GONE);
			 			ll_power.setVisibility(View.GONE);
			 			// For this type, repair and update times only swap the "T" separator for a
			 			// space, so any fraction of seconds is kept.
			 			TV_RepairStart.setText(_collector.getRepairStart()==null? "" : _collector.getRepairStart().replace("T", " "));
			 			TV_RepairStop.setText(_collector.getRepairStop()==null?"" : _collector.getRepairStop().replace("T", " "));
			 			TV_Voltage.setText(_collector.getVoltage()+"V");
			 			TV_UpdateTime.setText(_collector.getUpdateTime()==null?"" : _collector.getUpdateTime().replace("T", " "));
			 			// The reply's BS, parsed as an int, indexes node_array; for example "2"
			 			// shows element 2, so the value must be numeric and within the array.
			 			TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
						
						
					}else{	
						return;						
					}
				}else{
					return;
				}
			}
			
			else if(BS.equals("2")){
				// Type "2" keeps the light panel and the voltage, current and power rows, hides
				// the no-light panel, and colors the state green only for "开".
				BaseResponse<CollectorDetail_BS2> res = jFactory.ReadResponse(re, CollectorDetail_BS2.class);
				
				if(res != null ){
					if (res.getErrorCode().equals("0000")) {
						CollectorDetail_BS2 _collector = res.getData();
						
						id = _collector.getCollectorID();
			 			OID = _collector.getShowID();
			 			Name = _collector.getName();
			 			Number = _collector.getCollectorID();
			 			lat = _collector.getPointY();
			 			lng = _collector.getPointX();
			 			
			 			
			 			
			 			voltage= _collector.getVoltageForLight();
			 			current = _collector.getElectricCurrentForLight();
			 			power = _collector.getPowerForLight();
			 			
			 			TV_ID.setText(_collector.getCollectorID());
			 			TV_Name.setText(_collector.getName());
			 			TV_APID.setText(_collector.getAPID());
			 			TV_RPID.setText(_collector.getRPID());
			 			TV_NodeID.setText(_collector.getNodeID());
			 			TV_Voltage.setText(voltage);
			 			tv_power.setText(power);
			 			tv_current.setText(current);
			 			TV_State.setText(_collector.getStateDescribe());
			 			if(_collector.getStateDescribe().trim().equals("开"))
			 				  TV_State.setTextColor(getResources().getColor(R.color.green));
			 			else
			 				TV_State.setTextColor(getResources().getColor(R.color.red));
			 			TV_SignalStrength.setText(_collector.getSignalStrengthDescribe());
			 			TV_PowerConsumption.setText(_collector.getPowerConsumption());
			 			loutdustvalue.setVisibility(View.GONE);
			 			loutsensitization.setVisibility(View.GONE);			 				
			 			loutrepairstart.setVisibility(View.GONE);
			 			loutrepairsstop.setVisibility(View.GONE);
			 			ll_nolight.setVisibility(View.GONE);
			 			// Cuts to 19 characters after the swap, so yyyy-MM-ddTHH:mm:ss.fff becomes
			 			// yyyy-MM-dd HH:mm:ss; the string needs at least 19 characters.
			 			TV_UpdateTime.setText(_collector.getUpdateTime()==null?"" : _collector.getUpdateTime().replace("T", " ").substring(0, 19));
			 			TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
			 						
					}else{	
						return;						
					}
				}else{
					return;
				}
			}else if(BS.equals("3")){
				// Type "3" shows only ID, name, APID, type and update time; every other row is
				// hidden.
				BaseResponse<CollectorDetail_BS3> res = jFactory.ReadResponse(re, CollectorDetail_BS3.class);
				
				if(res != null ){
					if (res.getErrorCode().equals("0000")) {
						CollectorDetail_BS3 _collector = res.getData();
						
						id = _collector.getCollectorID();
			 			OID = _collector.getShowID();
			 			Name = _collector.getName();
			 			Number = _collector.getCollectorID();
			 			lat = _collector.getPointY();
			 			lng = _collector.getPointX();
			 			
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
			 			ll_havelight.setVisibility(View.GONE);
			 			ll_current.setVisibility(View.GONE);
			 			ll_power.setVisibility(View.GONE);
			 			TV_UpdateTime.setText(_collector.getUpdateTime()==null?"" : _collector.getUpdateTime().replace("T", " ").substring(0, 19));
			 			TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
								 				
					}else{	
						return;						
					}
				}else{
					return;
				}
			}else if(BS.equals("4")){
				// Type "4" matches type "3" except that the RPID row stays visible.
				BaseResponse<CollectorDetail_BS4> res = jFactory.ReadResponse(re, CollectorDetail_BS4.class);
				
				if(res != null ){
					if (res.getErrorCode().equals("0000")) {
						// 信息转换
						CollectorDetail_BS4 _collector = res.getData();
						
						id = _collector.getCollectorID();
			 			OID = _collector.getShowID();
			 			Name = _collector.getName();
			 			Number = _collector.getCollectorID();
			 			lat = _collector.getPointY();
			 			lng = _collector.getPointX();
				 			
			 			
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
			 			ll_havelight.setVisibility(View.GONE);
			 			ll_current.setVisibility(View.GONE);
			 			ll_power.setVisibility(View.GONE);
			 			TV_UpdateTime.setText(_collector.getUpdateTime()==null?"" : _collector.getUpdateTime().replace("T", " ").substring(0, 19));
			 			TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);
							 				
					}else{	
						return;						
					}
				}else{
					return;
				}
			}
			else if(BS.equals("5") || BS.equals("6")){
				// Types "5" and "6" share one entity; "5" keeps the dust row, "6" keeps the
				// sensitization row, and the other row is hidden.
				BaseResponse<CollectorDetail_BSAll> res = jFactory.ReadResponse(re, CollectorDetail_BSAll.class);
				
				if(res != null ){
					if (res.getErrorCode().equals("0000")) {
						
						CollectorDetail_BSAll _collector = res.getData();
						id = _collector.getCollectorID();
			 			OID = _collector.getShowID();
			 			Name = _collector.getName();
			 			Number = _collector.getCollectorID();
			 			lat = _collector.getPointY();
			 			lng = _collector.getPointX();
			 			
			 			TV_ID.setText(_collector.getCollectorID());
			 			TV_Name.setText(_collector.getName());
			 			TV_APID.setText(_collector.getAPID());
			 			TV_RPID.setText(_collector.getRPID());
			 			TV_NodeID.setText(_collector.getNodeID());
			 			loutsignalstrength.setVisibility(View.GONE);
			 			loutstate.setVisibility(View.GONE);
			 			loutpowerconsumption.setVisibility(View.GONE);
			 			ll_current.setVisibility(View.GONE);
			 			ll_power.setVisibility(View.GONE);
			 			
			 			// BS is checked again inside the shared branch to choose which sensor
			 			// value to show.
			 			if(BS.equals("5")){
			 				TV_DustValue.setText(_collector.getDustValue());
			 			}
			 			else{
			 				loutdustvalue.setVisibility(View.GONE);
			 			}
			 			if(BS.equals("6")){
			 				TV_SensitizationValue.setText(_collector.getSensitizationValue());
			 			}
			 			else{
			 				loutsensitization.setVisibility(View.GONE);
			 			}
			 			loutrepairstart.setVisibility(View.GONE);
			 			loutrepairsstop.setVisibility(View.GONE);
			 			louvoltage.setVisibility(View.GONE);
			 			ll_havelight.setVisibility(View.GONE);
			 			ll_current.setVisibility(View.GONE);
			 			ll_power.setVisibility(View.GONE);
			 			TV_UpdateTime.setText(_collector.getUpdateTime()==null?"" : _collector.getUpdateTime().replace("T", " ").substring(0, 19));
			 			TV_BS.setText(getResources().getStringArray(R.array.node_array)[Integer.parseInt(_collector.getBS())]);		 						
					}else{	
						return;						
					}
				}else{
					return;
				}
			}
			// streetId cannot be null here because onCreate replaces null with an empty string; an
			// empty ID skips the lookup.
			if (streetId.equals("")) {
				// 如果没有返回有效的streetid则显示streetid
				TV_Street.setText(streetId);
			} else {
				// 开启照明设备所属路段的接口线程
				GetStreetByIdThread thread = new GetStreetByIdThread(username, password, streetId, streethandle);
				// The street reply arrives in streethandle, which writes the name into TV_Street.
				thread.doStart();
			} 
		}
	};
	
	/**
	 * A missing reply, a parse failure or a non-"0000" code all clear the street row instead of
	 * showing an error.
	 */
	private Handler streethandle = new Handler() {
		public void handleMessage(Message m){
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			BaseResponse<Street> res = jFactory.ReadResponse(re, Street.class);
			
			// The null check comes first so getErrorCode is never called on a missing response.
			if((res != null) &&(res.getErrorCode().equals("0000"))){
				Street _street = res.getData();
				TV_Street.setText(_street.getStreetName());
			}else{
				TV_Street.setText("");
			}
		}
	};
	
	
	/**
	 * Handles the location correction reply; every path dismisses the shared dialog before showing
	 * a toast.
	 */
	private Handler Correcthandle = new Handler(){
		public void handleMessage(Message m){
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			BaseResponse<Collector> base = jFactory.ReadResponse(re, null);
			// A null result, or one that does not parse, is treated as a network failure.
			if(re ==null || base==null){
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			// On error the server message is shown; "" + turns a null message into the text "null"
			// instead of throwing.
			if(base.getErrorCode().equals("0000")){	
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "节点矫正成功！", Toast.LENGTH_SHORT).show();						
			}else{
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, ""+base.getMsg(), Toast.LENGTH_SHORT).show();			
			}
		}
	};
	
	
	/**
	 * Handles the restore reply; on success it sets the state row to "正常" in green without
	 * fetching the node again.
	 */
	private Handler regainhandle = new Handler(){
		public void handleMessage(Message m){
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			
			BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);
			// A missing or unparseable reply is reported as a network error after the dialog is
			// closed.
			if(re ==null || base==null){
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(base.getErrorCode().equals("0000")){				
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "恢复成功！", Toast.LENGTH_SHORT).show();	
				TV_State.setText("正常");
				TV_State.setTextColor(Color.parseColor("#008000"));
			}else{
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, ""+base.getMsg(), Toast.LENGTH_SHORT).show();			
			}
		}
	};
	
	/**
	 * Handles the on/off reply; a missing reply is reported as a timeout. On success the shown
	 * state is flipped from onOrOff, so "关" becomes "开" in green and "开" becomes "关" in the other
	 * color.
	 */
	private Handler lightHandler = new Handler(){
		public void handleMessage(Message m){
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			
			BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);
			if(re ==null || base==null){
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "操作超时，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(base.getErrorCode().equals("0000")){				
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, "操作成功！", Toast.LENGTH_SHORT).show();	
				if(onOrOff.equals("关")){
					TV_State.setText("开");
					TV_State.setTextColor(Color.parseColor("#008000"));
				}else if(onOrOff.equals("开")){
					TV_State.setText("关");
					TV_State.setTextColor(Color.parseColor("#F47667"));
				}
				// mState is refreshed to the new text; as in init, "开" shows bg_light_off and "关"
				// shows bg_light_on.
				mState = TV_State.getText().toString();
				if (mState.equals("开")) {
					btn_lightOnOrOff.setBackgroundResource(R.drawable.bg_light_off);
				} else if (mState.equals("关")){
					btn_lightOnOrOff.setBackgroundResource(R.drawable.bg_light_on);
				}
					
			}else{
				CorrectprogressDialog.dismiss();
				Toast.makeText(NodeDetail_new.this, ""+base.getMsg(), Toast.LENGTH_SHORT).show();			
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodedetail_new);
		
		ExitApplication.getInstance().addActivity(NodeDetail_new.this);
		
		this.getActionBar().hide();
		// 初始化左上角APP图标
		this.getActionBar().setDisplayHomeAsUpEnabled(true);	
		
		// A local ID; the id field is filled only from the reply.
		String ID = this.getIntent().getStringExtra("ID");
		BS = this.getIntent().getStringExtra("BS");
		streetId = this.getIntent().getStringExtra("streetid");
		mState = this.getIntent().getStringExtra("state");
		
		
		// 如果当前streetId没有收到值则默认置为空字符串
		if(streetId == null){
			streetId = "";
		}
		
		// These credentials go with every worker thread request this screen makes.
		SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(this);
		username = remdname.getString("User", "");
		password = remdname.getString("Password", "");
		_Role = remdname.getString("Role", "");
		
		
		
		// init reads _Role and mState, so it must run after the extras and preferences are loaded.
		this.init();
		
		// Without an ID nothing is fetched and no dialog is shown, leaving id, lat, lng and the
		// reply-driven rows unset.
		if (ID != null) {
			// The reply is handled on the main thread, which stays busy in onCreate until it
			// returns, so progressDialog is assigned before handle can dismiss it.
			GetCollectorByIdThread thread= new GetCollectorByIdThread(username,password, ID, handle);
	 		thread.doStart();	
	 		this.progressDialog = ProgressDialog.show(NodeDetail_new.this, "提示", "正在搜索，请稍后...", true);
	 		this.progressDialog.setCancelable(true);
	 		// Cancelling the dialog stops the fetch thread and closes the screen.
	 		this.progressDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					thread.doStop();
					NodeDetail_new.this.finish();
				}
			});
	 		
		}	 	
	}

	
	/**
	 * Looks up all views, then sets visibility and listeners from _Role and mState.
	 */
	private void init(){
		TV_ID = (TextView) this.findViewById(R.id.TV_ID);
		TV_Name = (TextView) this.findViewById(R.id.TV_Name);
		TV_APID = (TextView) this.findViewById(R.id.TV_APID);
		TV_RPID = (TextView) this.findViewById(R.id.TV_RPID);
		TV_NodeID = (TextView) this.findViewById(R.id.TV_NodeID);
		TV_Street = (TextView) this.findViewById(R.id.TV_Street);
		TV_State = (TextView) this.findViewById(R.id.TV_State);
		TV_SignalStrength = (TextView) this.findViewById(R.id.TV_SignalStrength);
		TV_PowerConsumption = (TextView) this.findViewById(R.id.TV_PowerConsumption);
		TV_DustValue = (TextView) this.findViewById(R.id.TV_DustValue);
		TV_SensitizationValue = (TextView)this.findViewById(R.id.TV_SensitizationValue);
		TV_RepairStart = (TextView) this.findViewById(R.id.TV_RepairStart);
		TV_RepairStop = (TextView) this.findViewById(R.id.TV_RepairStop);
		TV_Voltage = (TextView) this.findViewById(R.id.TV_Voltage);
		TV_BS = (TextView) this.findViewById(R.id.TV_BS);
		TV_UpdateTime = (TextView) this.findViewById(R.id.TV_UpdateTime);
		tv_current = (TextView) this.findViewById(R.id.tv_light_current);
		tv_power = (TextView) this.findViewById(R.id.tv_light_power);
		tv_back = (TextView) this.findViewById(R.id.back);
		
		loutrpid = (LinearLayout) this.findViewById(R.id.lout_RPID);
		loutnodeid = (LinearLayout) this.findViewById(R.id.lout_NodeID);
		loutsignalstrength = (LinearLayout) this.findViewById(R.id.lout_SignalStrength);
		loutstate = (LinearLayout) this.findViewById(R.id.lout_State);
		loutpowerconsumption = (LinearLayout) this.findViewById(R.id.lout_PowerConsumption);
		loutdustvalue = (LinearLayout) this.findViewById(R.id.lout_DustValue);
		loutsensitization = (LinearLayout) this.findViewById(R.id.lout_SensitizationValue);
		louvoltage = (LinearLayout) this.findViewById(R.id.lout_Voltage);
		loutrepairstart = (LinearLayout) this.findViewById(R.id.lout_RepairStart);
		loutrepairsstop = (LinearLayout) this.findViewById(R.id.lout_RepairStop);
		ll_regain = (LinearLayout) this.findViewById(R.id.ll_nodedetail_regain);
		ll_havelight = (LinearLayout) this.findViewById(R.id.ll_nodedetail_havelight);
		ll_nolight = (LinearLayout) this.findViewById(R.id.ll_nodedetail_nolight);
		ll_current = (LinearLayout) this.findViewById(R.id.ll_light_current);
		ll_power = (LinearLayout) this.findViewById(R.id.ll_light_power);
		
		btn_lightOnOrOff=(ToggleButton)this.findViewById(R.id.btn_light_on_or_off);
		iv_send = (ImageView) this.findViewById(R.id.iv_nodedetail_send);
		iv_revise = (ImageView) this.findViewById(R.id.iv_nodedetail_revise);
		iv_regain = (ImageView) this.findViewById(R.id.iv_nodedetail_regain);
		
		// Only role "1" sees the restore control.
		if (_Role.equals("1")) {
			ll_regain.setVisibility(View.VISIBLE);   
			} else {
			ll_regain.setVisibility(View.GONE);
			}
		// A state other than "开" or "关" leaves the button background from the layout.
		if (mState.equals("开")) {
			btn_lightOnOrOff.setBackgroundResource(R.drawable.bg_light_off);
		} else if (mState.equals("关")){
			btn_lightOnOrOff.setBackgroundResource(R.drawable.bg_light_on);
		}
		
		// Goes to MainActivity with the node's id and position from the reply, then finishes,
		// because this is the on-screen way back while the back key is ignored.
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NodeDetail_new.this, MainActivity.class);
		    	intent.putExtra("ID", id);
		    	intent.putExtra("Lat", lat);
		   		intent.putExtra("Lng", lng);
		    	NodeDetail_new.this.startActivity(intent);
		    	NodeDetail_new.this.finish();
			}
		});
		// Opens UploadActivity with the node's fields; ID and Number both carry the collector ID.
		// This screen stays open.
		iv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NodeDetail_new.this, UploadActivity.class);
		    	intent.putExtra("ID", id);
		    	intent.putExtra("OID", OID);
		    	intent.putExtra("Name", Name);
		    	intent.putExtra("Number", Number);
		    	intent.putExtra("lat", lat);
		    	intent.putExtra("lng", lng);
		    	NodeDetail_new.this.startActivity(intent);
			}
		});
		// Correction runs only for role "1" and only when the last fix stored in MapApplication
		// came from GPS; the coordinates are sent as strings for this node's id.
		iv_revise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_Role.equals("1")){
    				_lat = ((MapApplication) NodeDetail_new.this.getApplication())._lat;
   					_long = ((MapApplication) NodeDetail_new.this.getApplication())._long;
    				_code = ((MapApplication) NodeDetail_new.this.getApplication())._code;
    				if (_code == BDLocation.TypeGpsLocation) {

    					CorrectCollcetorThread thread = new CorrectCollcetorThread(username, password, id, _lat+"", _long+"", Correcthandle);
    					thread.doStart();
    			 		CorrectprogressDialog = ProgressDialog.show(NodeDetail_new.this, "提示", "正在矫正，请稍后...", true);
    			 		CorrectprogressDialog.setCancelable(true);
    			 		// Cancelling stops the correction thread and closes the screen, as the
    			 		// other actions do.
    			 		CorrectprogressDialog.setOnCancelListener(new OnCancelListener() {
    			 			
    						@Override
    						public void onCancel(DialogInterface dialog) {
    							thread.doStop();
    							NodeDetail_new.this.finish();
    						}
    					});
    				} else {
    					Toast.makeText(NodeDetail_new.this, "定位失败！请开启网路和GPS。", Toast.LENGTH_SHORT).show();
    				}
    			}
			}
		});
		// No role check here; init hides this control for roles other than "1".
		iv_regain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectorUpdateStatusThread thread = new CollectorUpdateStatusThread(username, password, id, regainhandle);
				thread.doStart();
		 		CorrectprogressDialog = ProgressDialog.show(NodeDetail_new.this, "提示", "正在恢复，请稍后...", true);
		 		CorrectprogressDialog.setCancelable(true);
		 		CorrectprogressDialog.setOnCancelListener(new OnCancelListener() {
		 			
					@Override
					public void onCancel(DialogInterface dialog) {
						thread.doStop();
						NodeDetail_new.this.finish();
					}
				});
			}
		});
		// Acts only for type "2" and requests the opposite of the current state text; any other
		// text shows a toast and starts no thread or dialog.
		btn_lightOnOrOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BS.equals("2")){
					onOrOff = TV_State.getText().toString();
					if(onOrOff.equals("开")){
						LightThread = new On_Off(username,password,id,"关",lightHandler);
						LightThread.doStart();
					}else if(onOrOff.equals("关")){
						LightThread = new On_Off(username,password,id,"开",lightHandler);
						LightThread.doStart();
					}else{
						Toast.makeText(NodeDetail_new.this, "该节点不是路灯！", Toast.LENGTH_SHORT).show();
						return;
					}
					// The dialog is created after the thread starts; the reply cannot be handled
					// until this click handler returns, so the field is set in time.
					CorrectprogressDialog = ProgressDialog.show(NodeDetail_new.this, "提示", "正在操作，请稍后...", true);
			 		CorrectprogressDialog.setCancelable(true);
			 		CorrectprogressDialog.setOnCancelListener(new OnCancelListener() {
			 			
						@Override
						public void onCancel(DialogInterface dialog) {
							// Stops the thread from the latest toggle, held in LightThread.
							LightThread.doStop();
							NodeDetail_new.this.finish();
						}
					});
				}
				
			}
		});
	}
	
	
	
	 /**
	  * Back is swallowed while isBack is false.
	  */
	 @Override  
	    public void onBackPressed() {          
	        if (isBack) {   
	            super.onBackPressed();        
	        }  
	    } 
	 
	 /**
	  * The home item finishes this screen without opening MainActivity, unlike tv_back.
	  */
	 @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		   
		 boolean ret = false;		
		 switch(item.getItemId()) {
		 	case android.R.id.home:
		 		this.finish();
		 		ret = true;
		 		break;
		 	default:
		 		ret = super.onOptionsItemSelected(item);
		 		break;
		   }
		 return ret;
	  }

	
	
}
