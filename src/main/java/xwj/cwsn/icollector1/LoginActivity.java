/*
 * Signs the user in and stores the session in preferences. The activity's private preferences keep
 * the remembered name and password behind the login_check box. The default shared preferences hold
 * the "ischecked" flag and, after a successful login, "User", "Password", "Role", "Lat" and "Lng"
 * for the other screens. login() starts LoginThread with the handle Handler, whose handleMessage
 * parses the reply, updates both stores and, on error code "0000", opens MainActivity and
 * finishes. Two back presses within two seconds reset "ischecked" and exit.
 */
package xwj.cwsn.icollector1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.User;
import xwj.icollector.main.MainActivity;
import xwj.icollector.ws.LoginThread;

public class LoginActivity extends Activity {
	private CheckBox login_check;
	private boolean ischecked;
	private EditText Name, password;
	private String name_str, pass_str;
	private Button okButton;
	private ProgressDialog progressDialog = null;
	/**
	 * Map centre values parsed straight from the reply's "Msg" object; being static, they outlive
	 * this activity and keep their last value if parsing fails.
	 */
	public static double MapCenter_PointX;
	public static double MapCenter_PointY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		ExitApplication.getInstance().addActivity(this);
		Name = (EditText) findViewById(R.id.user);
		password = (EditText) findViewById(R.id.pwd);
		okButton = (Button) findViewById(R.id.btn_login);
		login_check = (CheckBox) findViewById(R.id.login_check);

		// Activity-private store for the remembered credentials, separate from the default store
		// the other screens read.
		SharedPreferences remdname = getPreferences(MODE_PRIVATE);
		SharedPreferences remdname1 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		name_str = remdname.getString("name", "");
		pass_str = remdname.getString("pass", "");
		ischecked = remdname1.getBoolean("ischecked", false);

		// A true "ischecked" suppresses auto-login and blanks the fields; every write of it in
		// this code sets it back to false.
		if (ischecked) {
			Name.setText("");
			password.setText("");
			login_check.setChecked(false);

		} else if (name_str.equals("") || pass_str.equals("")) {
			// Both a name and a password must be remembered before auto-login is tried.
			Name.setText("");
			password.setText("");
			login_check.setChecked(false);
		} else {
			Name.setText(name_str);
			password.setText(pass_str);
			login_check.setChecked(true);
			// Auto-login runs before the listeners below are attached, so setChecked(true) above
			// does not trigger the save listener.
			login();
		}

		login_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// 如果选中，保存用户名和密码
						if (isChecked) {
							// Toggling the box saves or clears whatever is typed at that moment; a
							// successful login saves the fields again.
							SharedPreferences remdname = getPreferences(MODE_PRIVATE);
							SharedPreferences.Editor edit = remdname.edit();
							edit.putString("name", Name.getText().toString());
							edit.putString("pass", password.getText()
									.toString());
							edit.commit();

						} else {

							SharedPreferences remdname = getPreferences(MODE_PRIVATE);
							SharedPreferences.Editor edit = remdname.edit();
							edit.putString("name", "");
							edit.putString("pass", "");
							edit.commit();

						}

					}

				});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();

			}
		});
	}

	private void login() {
		final String User = Name.getText().toString();
		final String Pwd = password.getText().toString();
		// The name is lowercased for the request and again when stored as "User", while the
		// remembered "name" keeps the typed case.
		final LoginThread thread = new LoginThread(User.toLowerCase(), Pwd,handle);
		thread.doStart();

		// The dialog is indeterminate and cancelable; cancelling stops the thread and closes the
		// activity rather than returning to the form.
		progressDialog = ProgressDialog.show(LoginActivity.this,
				"提示", "正在登陆，请稍后...", true);
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						thread.doStop();
						LoginActivity.this.finish();
					}
				});
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message m) {
			String re = m.getData().getString("result");
			// A null result skips all parsing and is reported as a wrong name or password.
			if (re != null) {
				Log.i(">>>&&&", re);
				try {
					// Parsed apart from JsonFactory; a missing key or a body that is not JSON only
					// prints the stack trace and falls through to the checks below.
					JSONObject jsonObject1 = (new JSONObject(re))
							.getJSONObject("Msg");
					MapCenter_PointX= Double.parseDouble(jsonObject1.getString("MapCenter_PointX"));
					MapCenter_PointY=Double.parseDouble(jsonObject1
							.getString("MapCenter_PointY"));
					Log.i(">>>MapCenter_PointX", MapCenter_PointX
							+ ">>>MapCenter_PointY" + MapCenter_PointY);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JsonFactory jFactory = new JsonFactory();
				BaseResponse<User> res = jFactory.ReadResponse(re, User.class);
				progressDialog.dismiss();
				// A null response, or one whose text form is empty, counts as a network failure.
				if (res == null || res.toString() == null || res.toString().equals("")) {

					Toast.makeText(LoginActivity.this,
							"网络异常，请检查网络！", Toast.LENGTH_LONG)
							.show();
				} else {

					if (res.getErrorCode().equals("0000")) {

						if (login_check.isChecked() == true) {
							SharedPreferences remdname = getPreferences(MODE_PRIVATE);
							SharedPreferences.Editor edit = remdname.edit();
							edit.putString("name", Name.getText().toString());
							edit.putString("pass", password.getText()
									.toString());
							edit.commit();

							SharedPreferences remdname1 = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							// Success always resets "ischecked" to false, whichever branch runs.
							remdname1.edit().putBoolean("ischecked", false)
									.commit();
						} else {
							SharedPreferences remdname = getPreferences(MODE_PRIVATE);
							SharedPreferences.Editor edit = remdname.edit();
							edit.putString("name", "");
							edit.putString("pass", "");
							edit.commit();
							SharedPreferences remdname1 = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							remdname1.edit().putBoolean("ischecked", false)
									.commit();
						}

						SharedPreferences remdname = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor edit = remdname.edit();
						edit.putString("User", Name.getText().toString()
								.toLowerCase());
						edit.putString("Password", password.getText()
								.toString());
						edit.putString("Role", res.getData().getRole()
								.toString());
						// Lat comes from PointY and Lng from PointX, the same pairing
						// DeviceListActivity uses when it passes a collector to MainActivity.
						edit.putString("Lat", res.getData().getMapCenter_PointY());
						edit.putString("Lng", res.getData().getMapCenter_PointX());
						edit.commit();

						Toast.makeText(LoginActivity.this,
								"登录成功！", Toast.LENGTH_LONG).show();

						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						Log.e(">>>", "res.getErrorCode().equals(\"0000\")");
						Toast.makeText(LoginActivity.this,
								res.getMsg(), Toast.LENGTH_LONG).show();
					}

				}
			} else {
				progressDialog.dismiss();
				Toast.makeText(LoginActivity.this,
						"用户名或密码错误", Toast.LENGTH_LONG).show();
			}
		}
	};

	private long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// Two presses count as a double press only if at most 2000 ms apart: with exitTime
				// 0 the first press just shows the hint and records its time, say 10000; a second
				// at 11500 is 1500 ms later and exits, while one at 12500 only restarts the wait.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();

					exitTime = System.currentTimeMillis();
				} else {
					SharedPreferences remdname = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					remdname.edit().putBoolean("ischecked", false).commit();
					finish();
					ExitApplication.getInstance().exit();
				}
			}
			// Every back key event, whether down, up or repeat, is consumed here, so the default
			// back handling never runs on this screen.
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

}
