/*
 * Shows the logged-in user's alarm list, newest first, and keeps a socket open to the alarm server
 * for pushed notices. onCreate reads the saved user name and password and asks GetAlarmThread for
 * the list; handle receives each reply, sorts the alarms and rebuilds the list view. onResume
 * starts connectThread, which opens the socket and starts ReceiveThread; each non-empty message it
 * forwards reaches myHandler on the main thread, which refreshes the list and shows a toast when
 * the message parses as an alarm. onPause stops the reader and closes the socket, so every resume
 * connects again; picking a row opens MainActivity at that collector.
 */
package xwj.cwsn.icollector1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import xwj.icollector.entity.Alarm;
import xwj.icollector.entity.Alarms;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.CollectorAlarm;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.SocketIP;
import xwj.icollector.entity.SpecialAdapter_new;
import xwj.icollector.main.MainActivity;
import xwj.icollector.ws.GetAlarmThread;

@SuppressLint("NewApi")
public class WarnListActivity_new extends Activity {
	/**
	 * Static, so the values outlive the activity; onCreate reloads them from the default shared
	 * preferences, where a missing key gives an empty string.
	 */
	private static String username;
	private static String password;
	private static String _WhichShow = null;
	/**
	 * Stays 0 until the user leaves through tv_back, the home item or a row click, which set it to
	 * 1; being static, it then stops later creations in the same process from starting
	 * warnlistThread.
	 */
	private static int IsWarnList = 0;
	private ProgressDialog progressDialog = null;
	/**
	 * Each successful reply replaces this list and calls bind, which builds a new adapter over it;
	 * the row click listener reads the field, so it sees the list the adapter shows.
	 */
	private List<Alarm> alarms = new ArrayList<Alarm>();
	private ListView listview;
	private Thread warnlistThread;
	private List<Alarm> socketAlarms;
	private Socket socket = null;
	private OutputStream outStream;
	/**
	 * Written by the connect thread and by onPause, and read by onResume to decide whether to
	 * reconnect.
	 */
	private boolean isConnect = false;
	private String strMessage;
	private Handler myHandler = null;
	private ReceiveThread receiveThread = null;
	private Gson gson = null;
	private static final String SERVERIP = SocketIP.SERVERIP;
	private static final int SERVERPORT = SocketIP.SERVERPORT;
	/**
	 * Loop flag for ReceiveThread; the three stop callbacks clear it and connectThread sets it
	 * before starting the thread.
	 */
	private boolean isReceive = false;
	private Alarm alarm1;
	private TextView tv_back;
	boolean isBack = false;

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		// Reads GetAlarmThread's reply from the message's "result" data key. A reply that parses
		// to null shows a network error toast; an error code other than "0000" shows the server's
		// message and binds an empty list; "0000" replaces alarms with the reply's list.
		public void handleMessage(Message msg) {
			String re = msg.getData().getString("result");
			Log.d("result_1", "" + re);
			JsonFactory jFactory = new JsonFactory();
			BaseResponse<Alarms> base = jFactory.ReadResponse(re, Alarms.class);
			if (base == null) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!base.getErrorCode().equals("0000")) {
					Toast.makeText(getApplicationContext(), base.getMsg(),
							Toast.LENGTH_SHORT).show();
					alarms.clear();
					bind();
					return;
				} else {
					alarms.clear();
					alarms = base.getData().getCollectorAlarm();
					// newest first; alarms without a time come before the rest
					Collections.sort(alarms, new Comparator<Alarm>() {
						private Date getTime(Alarm alarm) {
							Date date = null;
							if ((alarm != null)
									&& (alarm.getUpdateTime() != null)) {
								// parse with a ParsePosition returns null instead of throwing when
								// the text does not match the pattern, so a malformed time counts
								// as no time and sorts to the front.
								ParsePosition position = new ParsePosition(0);
								Log.d("Time_______", "++++++++"
										+ alarm.getUpdateTime());
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								date = simpleDateFormat.parse(
										alarm.getUpdateTime(), position);
							}
							return date;
						}

						// A later time returns -1 and so sorts earlier: lhs at 10:05 and rhs at
						// 09:30 on the same day give d1 after d2, comp is -1, and the 10:05 alarm
						// is listed first.
						public int compare(Alarm lhs, Alarm rhs) {
							int comp = 0;
							Date d1 = getTime(lhs);
							Date d2 = getTime(rhs);
							if (d1 == null && d2 == null)
								comp = 0;
							else if (d1 == null)
								comp = -1;
							else if (d2 == null)
								comp = 1;
							else if (d1.equals(d2))
								comp = 0;
							else if (d1.before(d2))
								comp = 1;
							else
								comp = -1;
							return comp;
						}
					});
					bind();
				}
			}
		}
	};
	/**
	 * Connects off the main thread because opening the socket blocks. isConnect becomes true only
	 * after a successful connect, so a failed attempt is tried again on the next onResume.
	 */
	Runnable connectThread = new Runnable() {

		@Override
		public void run() {
			try {
				// Blocks until connected or failed; on either exception isConnect stays false and
				// no receive thread is started.
				socket = new Socket(SERVERIP, SERVERPORT);
				// With a 20 s timeout a blocked read throws SocketTimeoutException, so the receive
				// loop rechecks isReceive at least that often.
				socket.setSoTimeout(20 * 1000);
				isConnect = true;
				// Must be true before start(), or the receive loop would exit on its first check.
				isReceive = true;

				receiveThread = new ReceiveThread(socket);
				receiveThread.start();
				System.out.println("----connected success----");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				System.out.println("UnknownHostException-->" + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("IOException" + e.toString());
			}
		}
	};

	@SuppressLint("HandlerLeak")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warn_list);
		ExitApplication.getInstance().addActivity(this);

		getActionBar().hide();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(false);

		SharedPreferences remdname = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		username = remdname.getString("User", "");
		password = remdname.getString("Password", "");
		_WhichShow = remdname.getString("rdbtnID", "");
		listview = (ListView) findViewById(R.id.Listview_Warn);
		tv_back = (TextView) findViewById(R.id.tv_warnlist_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsWarnList = 1;
				WarnListActivity_new.this.finish();
			}
		});
		
		// Any non-empty text triggers a full list request whether or not it parses; the toast
		// appears only when ReadResponse returns an alarm.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				String message = msg.obj.toString();
				Log.d("message--------", message + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			
				if ((message != null) && (!message.equals(""))) {

					updatewarndata();
					alarm1 = ReadResponse(message);
					
					
					if (alarm1 != null) {
						Toast.makeText(getApplicationContext(), "有新报警", Toast.LENGTH_SHORT).show();
						
					}
				}
				

			}
		};

		// First list request; the reply arrives in handle.
		updatewarndata();
		if (IsWarnList == 0)
		{
			warnlistThread = new Thread(new Runnable() {

				@Override
				public void run() {
					boolean running = true;
					while (running) {
						try {
							updatewarndata();
							// warnlistThread is assigned before start(), so this check is true on
							// the first pass: the thread requests the list once more at once,
							// sleeps 5 s and ends; an interrupt during the sleep also ends it.
							if (Thread.currentThread() == warnlistThread) {
								Thread.sleep(5000);
								running = false;
							}
						} catch (InterruptedException e) {
							running = false;
						}
					}
				}

			});
			warnlistThread.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isConnect) {
			new Thread(connectThread).start();
		}
	}

	@Override
	public void onBackPressed() {
		// While isBack is false the back key does nothing; tv_back and the home item finish the
		// activity instead and set IsWarnList first.
		if (isBack) {
			super.onBackPressed();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			IsWarnList = 1;
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void bind() {
		// A fresh adapter on every bind, so the view matches the current alarms list, including
		// the empty list after an error reply.
		SpecialAdapter_new adapter = new SpecialAdapter_new(this, alarms);
		Log.d("alarms:", alarms.toString());
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IsWarnList = 1;
				String ID, Lng, Lat;
				// PointX goes out as Lng and PointY as Lat; the activity then finishes, so
				// MainActivity takes its place.
				ID = alarms.get(position).getCollectorID();
				Lng = alarms.get(position).getPointX();
				Lat = alarms.get(position).getPointY();
				Intent intent = new Intent();
				intent.setClass(WarnListActivity_new.this, MainActivity.class);
				intent.putExtra("ID", ID);
				intent.putExtra("Lat", Lat);
				intent.putExtra("Lng", Lng);
				startActivity(intent);
				WarnListActivity_new.this.finish();
			}
		});
	}

	public void updatewarndata() {
		// Uses the static credentials read in onCreate, so calls made before onCreate has read the
		// preferences would send empty or stale values.
		GetAlarmThread thread = new GetAlarmThread(username, password, handle);
		thread.doStart();

	}

	/**
	 * Returns the collector of the first entry in the parsed CollectorAlarm list, or null when the
	 * text parses to null, is not valid JSON, or the list is missing or empty, since each of these
	 * ends at the null check or in the caught exception.
	 */
	public Alarm ReadResponse(String jsonString) {
		Alarm alarm = null;
		try {
			Type type = new TypeToken<CollectorAlarm>() {
			}.getType();

			CollectorAlarm data = new GsonBuilder().create().fromJson(
					jsonString, type);

			if (data == null) {

				return alarm;
			}
			alarm = data.getCollectorAlarm().get(0).getCollector();

		} catch (Exception e) {
			Log.e("解析JSON数据异常", e.toString());
			alarm = null;
		}
		return alarm;
	}

	private class ReceiveThread extends Thread {
		private InputStream inStream = null;
		/**
		 * 512 bytes per read: a longer message arrives over several rounds and reaches myHandler
		 * as separate pieces.
		 */
		private byte[] buffer;
		private String str = null;

		ReceiveThread(Socket socket) {
			try {
				inStream = socket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			// Cleared by onPause, onStop and onDestroy. interrupt() does not unblock a socket
			// read, but onPause also closes the socket, which ends a blocked read at once. The
			// loop also ends when the server closes the connection or the read fails.
			while (isReceive) {
				// Each round starts with a zero-filled buffer. Unfilled bytes decode to NUL
				// characters, which trim() removes, so a read that timed out sends "" and
				// myHandler ignores it.
				buffer = new byte[512];
				try {
					if (inStream.read(buffer) < 0) {
						break;
					}
				} catch (SocketTimeoutException e) {
					// no data for 20 s: isReceive is checked again
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				try {
					str = new String(buffer, "gbk").trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = str;
				myHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The socket itself is closed in onPause; here only the loop flag is cleared and the
		// thread interrupted.
		if (receiveThread != null) {
			isReceive = false;
			receiveThread.interrupt();
		}
	}

	@Override
	protected void onDestroy() {
		// Same stop step as onStop; clearing the flag a second time changes nothing.
		super.onDestroy();
		if (receiveThread != null) {
			isReceive = false;
			receiveThread.interrupt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiveThread != null) {
			isReceive = false;
			receiveThread.interrupt();
		}
		// Closed here, since onStop and onDestroy always follow a pause; onResume connects again.
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		isConnect = false;
	}

}
