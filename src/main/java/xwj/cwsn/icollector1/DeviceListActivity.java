/*
 * Lists the user's collectors. onCreate loads the saved login from the default preferences and
 * starts GetCollectorsThread, whose reply arrives through the handle Handler as the "result" entry
 * of a message's data. The handler parses it with JsonFactory, replaces the devices list and calls
 * bind. bind attaches a new DeviceAdapter and a click listener that opens MainActivity on the
 * tapped collector's ID and coordinates.
 */
package xwj.cwsn.icollector1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collector;
import xwj.icollector.entity.Collectors;
import xwj.icollector.entity.DeviceAdapter;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.main.MainActivity;
import xwj.icollector.ws.GetCollectorsThread;

@SuppressLint("NewApi")
public class DeviceListActivity extends Activity {
	private ProgressDialog progressDialog = null;
	/**
	 * Static, so the values read in onCreate are shared by every instance of this activity and
	 * reloaded whenever one is created.
	 */
	private static String username = null;
	private static String password = null;
	private static String _WhichShow;
	private List<Collectors> devices = new ArrayList<Collectors>();
	private ListView listview;
	private Thread warnlistThread;
	private static int IsWarnList = 0;
	private TextView tv_back;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_divice_list);
		ExitApplication.getInstance().addActivity(this);
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		SharedPreferences remdname = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		username = remdname.getString("User", "");
		password = remdname.getString("Password", "");
		// Same key as ConfigActivity.SHOW_TYPE, holding "ID", "OID" or "NAME".
		_WhichShow = remdname.getString("rdbtnID", "");// 显示ID

		listview = (ListView) findViewById(R.id.lv_device);
		tv_back = (TextView) findViewById(R.id.tv_devicelist_back);

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IsWarnList = 1;
				DeviceListActivity.this.finish();
			}
		});
		// Called last so the list view and credentials are in place before the request starts.
		updatewarndata();
	}

	/**
	 * 刷新报警列表数据接收
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message m) {
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();

			Log.d("result_1", re);

			BaseResponse<Collector> base = jFactory.ReadResponse(re,
					Collector.class);
			// A null parse result is taken as a network failure and leaves the current list on
			// screen.
			if (base == null) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();

			} else {
				// Any error code other than "0000" shows the server message and empties the list,
				// so stale collectors are not left tappable.
				if (!base.getErrorCode().equals("0000")) {
					Toast.makeText(getApplicationContext(),
							base.getMsg(), Toast.LENGTH_SHORT).show();
					devices.clear();
					bind();
				}else{
					devices.clear();
					// The field now points at the response's list rather than the cleared one, so
					// bind must run again to give the adapter and the click handler the new
					// reference.
					devices = base.getData().getCollector();
					bind();
				}
			}


		}
	};

	/**
	 * 监听返回按钮
	 */
	boolean isBack = false;

	@Override
	public void onBackPressed() {
			// With isBack at its initial false the back key is ignored; tv_back's finish is the
			// way out.
			if (isBack) {
				super.onBackPressed();

			}
	}


	/**
	 * 加载控件数据
	 */
	public void bind() {

		// Each call builds a fresh adapter over the current devices list instead of notifying an
		// existing one.
		DeviceAdapter adapter = new DeviceAdapter(DeviceListActivity.this,
				devices);
		Log.d("alarms:", devices.toString());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				IsWarnList = 1;

				// devices is read at click time, so the position indexes the list last passed to
				// bind.
				String ID = devices.get(position).getCollectorID();
				String Lng = devices.get(position).getPointX();
				String Lat = devices.get(position).getPointY();

				Intent intent = new Intent();
				intent.setClass(DeviceListActivity.this, MainActivity.class);
				// MainActivity receives the collector ID plus Lat taken from PointY and Lng taken
				// from PointX.
				intent.putExtra("ID", ID);
				intent.putExtra("Lat", Lat);
				intent.putExtra("Lng", Lng);

				startActivity(intent);
			}
		});

	}

	/**
	 * 获取采集器列表
	 */
	public void updatewarndata() {

		// Runs the request with the stored credentials; the reply comes back through handle.
		GetCollectorsThread thread = new GetCollectorsThread(username, password, handle);
		thread.doStart();
	}

}
