/*
 * Drives the main map screen. onCreate starts the shared location client in high-accuracy mode,
 * wires the drawer entries to other screens and to an exit prompt, and places a map fragment plus
 * a node-tip fragment using values from the default SharedPreferences. Alarm checking is split
 * between Warn, which starts a GetAlarmThread, and the handle Handler, which stores the parsed
 * reply in newAlarms. Warn compares that list with the static lastAlarms and beeps through voice.
 * Marker taps fill and show the node-tip panel, and map taps hide it, so both callbacks depend on
 * onCreate having put NodeTipFragment in nodetip_frame.
 */
package xwj.icollector.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.util.List;

import xwj.cwsn.icollector1.ConfigActivity;
import xwj.cwsn.icollector1.DeviceListActivity;
import xwj.cwsn.icollector1.LoginActivity;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.WarnListActivity_new;
import xwj.icollector.entity.Alarm;
import xwj.icollector.entity.Alarms;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collectors;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.ws.GetAlarmThread;
import xwj.icollector.ws.upload;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity_old extends Activity implements MapFragment_new1.OnMapClickedListener{
	private SoundPool	soundPool;
	private TextView tv_alarm, tv_device, tv_set;
	private Button btn_exit;
	private TextView tv_user;
	
	private LocationClient mLocationClient;
	/**
	 * Static, so shared by all instances. onCreate sets it to 1 right before the check against 0
	 * that guards the only creation of WarnThread.
	 */
	private static int IsWarn = 0;	//是否预警
	private Thread WarnThread;
	/**
	 * The previous alarm list, kept static so the baseline for new-alarm detection outlives a
	 * single activity instance.
	 */
	private static List<Alarm> lastAlarms;
	/**
	 * Set on the main thread by handle and read by Warn.
	 */
	private List<Alarm> newAlarms;
	private PopupWindow popupwindow;
	/**
	 * Pass counter for the polling loop. The upload check fires when it reads 12 and it then
	 * restarts at 0, which at 5 seconds per pass means roughly every 65 seconds.
	 */
	private static int _Times = 0;
	LoginActivity loginActivity;
	
	private Alarms allAlarm;
	// Fragments
	private MapFragment_new1 mapfragment = new MapFragment_new1();

	public static final String SHOW_TYPE = "rdbtnID";
	/**
	 * _lat, _long, _time and _code are copied from MapApplication just before AutoUpload, which
	 * reads _code, _long and _lat.
	 */
	String _lat;
	String _long;
	String _time;
	int _code;
	String UserName = "";
	String password;
	String TraceID = "";
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ExitApplication.getInstance().addActivity(this);
		// -------------------------------------------------------------------------------------------------------------------
		local();
		// tv_user is assigned here, and the setText call later in onCreate relies on that.
		initView();

		/***************************************** Warn *****************************************************************************/
		// Warn
		IsWarn = 1;
		if (IsWarn == 0) {
			// Each pass runs Warn, refreshes the markers, steps the upload counter and sleeps for
			// 5 seconds.
			WarnThread = new Thread(new Runnable() {
				public void run() {
					boolean flag = false;
					while (flag) {
						try {
							Warn();
							mapfragment.UpdateMark();
							// Example: after passes with the counter at 0 through 11, the next
							// pass sees 12, may upload, and resets, giving one check per 13
							// passes.
							if(_Times == 12){
								SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
								String autoupload = remdname.getString("AutoTrace", "");
								// Requires the "AutoTrace" preference to equal "true"; the ""
								// default disables upload.
								if(autoupload.equals("true")){
									_lat = ((MapApplication) getApplication())._lat;
									_long = ((MapApplication) getApplication())._long;
									_time = ((MapApplication) getApplication())._time;
									_code = ((MapApplication) getApplication())._code;
									AutoUpload();
								}
								_Times = 0;
							}else{
								_Times ++;
							}
							
							// The sleep applies only when this code runs on WarnThread itself.
							if (Thread.currentThread() == WarnThread) {
								Thread.sleep(5000);
							}
						} catch (InterruptedException e) {
						}
					}
				}
			});
			WarnThread.start();
			IsWarn = 1;
		}
		/****************************************Warn*****************************************************************************/
		
		
		
		try {
			// Exceptions in this block, including a null action bar, are swallowed, so setup
			// continues below.
			getActionBar().hide();
			// 设置左上角图标是否显示
			getActionBar().setDisplayHomeAsUpEnabled(true);
			// 设置显示或隐藏图标
			getActionBar().setDisplayUseLogoEnabled(false);
			String ID = getIntent().getStringExtra("ID");
			if (ID == null) {
				Log.d("没有ID", "-----------------------------------");
			} else {
				Log.d("有ID", "****************************" + ID);
				// 加载地图
				FragmentManager manager = getFragmentManager();
				// This local fragment shadows the mapfragment field. It is committed to map_frame
				// and then replaced by the field instance in the later transaction, so
				// SetSuperscript below configures only the field instance.
				MapFragment_new1 mapfragment = new MapFragment_new1();
				Bundle args = new Bundle();
				args.putInt("nodetype_number", 0);
				mapfragment.setArguments(args);
				manager.beginTransaction().replace(R.id.map_frame, mapfragment)
						.commit();
			}
		} catch (Exception ex) {
		}

		// 初始化控件，判断状态并加载
		SharedPreferences remdname = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Credentials and TraceID default to "" when unset and are reused by every alarm and
		// upload request.
		UserName = remdname.getString("User", "");
		password = remdname.getString("Password", "");
		TraceID = remdname.getString("TraceID", "");
		String _IsShow = remdname.getString("check", "");
		String _WhichShow = remdname.getString(SHOW_TYPE, "");
		String _MapMode = remdname.getString("MapMode", "");
		tv_user.setText(UserName);
		// The display values from the "check", SHOW_TYPE and "MapMode" keys are set on the
		// fragment before it is attached.
		mapfragment.SetSuperscript(_IsShow, _WhichShow, _MapMode);

		Bundle args = new Bundle();
		args.putInt("nodetype_number", 0);
		mapfragment.setArguments(args);

		NodeTipFragment nodeTipFragment = new NodeTipFragment();
		Bundle args1 = new Bundle();
		args1.putInt("id_number", 0);
		nodeTipFragment.setArguments(args1);

		FragmentManager manager = getFragmentManager();
		// Both frames are filled in one transaction; the nodetip_frame content is what the map
		// callbacks later look up.
		manager.beginTransaction()
				.replace(R.id.map_frame, mapfragment)
				.replace(R.id.nodetip_frame, nodeTipFragment)
				.commit();

		
	}

	/**
	 * Binds the drawer views. Every menu entry opens its screen and closes the left_drawer_new
	 * panel.
	 */
	private void initView() {
		// 新的菜单栏
		tv_alarm = (TextView) findViewById(R.id.tv_drawermenu_alarm);
		tv_device = (TextView) findViewById(R.id.tv_drawermenu_device);
		tv_set = (TextView) findViewById(R.id.tv_drawermenu_set);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		tv_user = (TextView) findViewById(R.id.map_user);
		
		final DrawerLayout viewById = (DrawerLayout) findViewById(R.id.drawer_layout);
		final LinearLayout mDrawerLayout = (LinearLayout) findViewById(R.id.left_drawer_new);
		tv_alarm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity_old.this, WarnListActivity_new.class);
				MainActivity_old.this.startActivity(intent);
				viewById.closeDrawer(mDrawerLayout);
			}
		});
		tv_device.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity_old.this, DeviceListActivity.class);
				MainActivity_old.this.startActivity(intent);
				viewById.closeDrawer(mDrawerLayout);
			}
			
		});
		tv_set.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity_old.this, ConfigActivity.class);
				MainActivity_old.this.startActivity(intent);
				viewById.closeDrawer(mDrawerLayout);
			}
			
		});
		// A confirmation dialog guards exit, and the "取消" button only dismisses it.
		btn_exit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//弹出对话框提示
				new AlertDialog.Builder(MainActivity_old.this).setTitle("信息提示框").setMessage("确认要退出“掌上市政”系统吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor edit = remdname.edit();
						// Saved with the synchronous commit before switching to LoginActivity and
						// finishing this screen.
						edit.putBoolean("ischecked", true);
						edit.commit();
						Intent intent = new Intent(MainActivity_old.this, LoginActivity.class);
						MainActivity_old.this.startActivity(intent);
						MainActivity_old.this.finish();	
					}
				}).setNegativeButton("取消", null).show();
			}
		});
	}
	// ==新的菜单栏==
	
	public void local(){
		//----------------定位---------------------------------------
		mLocationClient = ((MapApplication)getApplication()).mLocationClient;
		// Configures the client shared through MapApplication: high-accuracy mode, gcj02
		// coordinates, GPS allowed, and a fix every 1000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		int span=1000;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		//-------------------------------------------------------------
	}
	
	//自动上传定位位置
	private Handler AutoUploadhandle = new Handler() {
		// Override to set message handler
		@Override
		public void handleMessage(Message m) {
			// Created during construction on the main thread, so replies are handled there; the
			// body is parsed as a string response.
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			BaseResponse<String> base = jFactory.ReadResponse(re, String.class);
		}
	};
	
	public void AutoUpload(){
		// Uploads only when the snapshot came from a GPS fix.
		if(_code == BDLocation.TypeGpsLocation){
			upload thread = new upload(TraceID, UserName, password, _long, _lat, "", "", "", AutoUploadhandle);
			thread.doStart();
		}
	}
	
	// 接收报警查询结果
		private Handler handle = new Handler() {
			// Override to set message handler
			@Override
			public void handleMessage(Message m) {
				// "0000" means success and stores the collector alarms, another code clears
				// newAlarms to null, and a null parse result keeps the old list.
				String re = m.getData().getString("result");
				JsonFactory jFactory = new JsonFactory();
				BaseResponse<Alarms> base = jFactory.ReadResponse(re,
						Alarms.class);
				if (base != null) {
					if (base.getErrorCode().equals("0000")) {
						Alarms alarms = base.getData();
						newAlarms = alarms.getCollectorAlarm();
					} else {
						newAlarms = null;
					}
				}
			}
		};
	public void Warn() {
		//----------------------------------获取当前数据------------------------------------------------------------------------------
		GetAlarmThread thread = new GetAlarmThread(UserName, password, handle);
		// The reply arrives later through handle, so the check below sees whatever newAlarms held
		// when it starts, possibly from an earlier request.
		thread.doStart();
		
		try {
			// With no earlier list, a non-null current list, even an empty one, produces one beep.
			if(lastAlarms == null){
				if(newAlarms!=null){
					voice();
				}
			}else{
				if(newAlarms!=null){
					// Beeps once for each new alarm whose toString() matches none of the previous
					// alarms. With last [A] and new [A, B], only B beeps.
					for(int i=0;i<newAlarms.size();i++){
						int IsVoice = 0;
						for(int j = 0; j<lastAlarms.size();j++){
							if(newAlarms.toArray()[i].toString().equals(lastAlarms.toArray()[j].toString())){
								IsVoice = 1;
							}
						}
						if(IsVoice == 0){
							voice();
						}
					}
				}
			}
			// Replaced unconditionally, so a null reply resets the baseline and the next list is
			// treated as first.
			lastAlarms = newAlarms;
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a fresh pool for each beep, releasing the one before, and blocks the caller for about
	 * one second. Throws IOException when the "beep.mp3" asset cannot be opened.
	 */
	public void voice () throws IOException{
		if (soundPool != null) {
			soundPool.release();
		}
		// A new pool with 10 streams on the system stream.
		soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
		AssetFileDescriptor beep = this.getResources().getAssets().openFd("beep.mp3");
		soundPool.load(beep, 1);//加载声音
		beep.close();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e3) {
			e3.printStackTrace();
		}
		// ID 1 is the ID a new pool assigns to its first loaded sample; the preceding sleep gives
		// that load time to finish.
		soundPool.play(1, 1, 1, 0, 0, 1);
	}
	
	/**
	 * Back is swallowed while this stays false, its starting value.
	 */
	boolean isBack = false;
	@Override
	public void onBackPressed() {
		if(isBack){
			super.onBackPressed();
		}
	}
	@Override
	public void onMarkerClicked(Collectors c) {
		// Looks up the panel placed in nodetip_frame by onCreate, fills it from the tapped
		// collector, and shows it only if it is not already visible.
		NodeTipFragment nodeTipFragment = (NodeTipFragment) getFragmentManager().findFragmentById(R.id.nodetip_frame);
		nodeTipFragment.UpdateContent(c);
		if(nodeTipFragment.IsAppear){
		}
		else{
			nodeTipFragment.Appear();
		}
	}
	@Override
	public void onMapClicked() {
		//隐藏马克点悬浮框
		NodeTipFragment nodeTipFragment = (NodeTipFragment) getFragmentManager().findFragmentById(R.id.nodetip_frame);
		// Hides the panel only when it is showing, so repeated map taps are harmless.
		if(nodeTipFragment.IsAppear){
			nodeTipFragment.Disppear();
		}
	}
}
