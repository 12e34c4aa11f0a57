/*
 * Sends a report from this screen: the text in the message box goes to the server with the stored
 * trace id, user and password and the lng, lat and ID extras of the intent that opened the screen.
 * Each tv_send click builds an upload object around the handler. The reply comes back to that
 * handler as a "result" string, which is parsed into a BaseResponse and shown as a toast.
 */
package xwj.cwsn.icollector1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.UploadData;
import xwj.icollector.ws.upload;

/**
 * 上报信息：把输入的信息连同设备编号和坐标上传
 */
public class UploadActivity extends Activity {
	private EditText uploadmessage;

	/**
	 * The handler picks one of three toasts. A null parse result shows a network error, error code
	 * "0000" shows success, and any other code shows the server's Msg text.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message m) {
			String re = m.getData().getString("result");
			JsonFactory jFactory = new JsonFactory();
			BaseResponse<UploadData> base = jFactory.ReadResponse(re, UploadData.class);
			if (base == null) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			} else if (base.getErrorCode().equals("0000")) {
				Toast.makeText(getApplicationContext(), "上报成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), base.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		ExitApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.upload_title)).setText(getIntent().getStringExtra("Name"));
		uploadmessage = (EditText) findViewById(R.id.uploadmessage);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Preferences that were never stored are sent as empty strings. The intent extras
				// are read again on every click, and the second-to-last argument is always an
				// empty string.
				upload thread = new upload(remdname.getString("TraceID", ""), remdname.getString("User", ""),
						remdname.getString("Password", ""), getIntent().getStringExtra("lng"),
						getIntent().getStringExtra("lat"), uploadmessage.getText().toString(),
						getIntent().getStringExtra("ID"), "", handle);
				thread.doStart();
			}
		});
	}
}
