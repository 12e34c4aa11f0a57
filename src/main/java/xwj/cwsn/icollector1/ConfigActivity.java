/*
 * Shows and edits the app's settings. On creation it reads string flags from the default shared
 * preferences into three check boxes and a group of three radio buttons. The OK button writes the
 * current widget states back under the same keys, stamps a new TraceID and opens MainActivity. The
 * preferences are the shared state: "User" is read here to build the TraceID, and the SHOW_TYPE
 * key is also read by DeviceListActivity. Leaving through tv_back finishes the screen without
 * saving anything.
 */
package xwj.cwsn.icollector1;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import xwj.icollector.entity.ExitApplication;
import xwj.icollector.main.MainActivity;

/**
 * 设置类
 *
 */
public class ConfigActivity extends Activity
{
    /**
     * Preference key holding "ID", "OID" or "NAME" for the chosen radio button; DeviceListActivity
     * reads the same key by its literal text.
     */
    public static final String SHOW_TYPE = "rdbtnID";

    private Button OKButton;

    private CheckBox AutoTrace, check, MapMode;

    private RadioButton Radiobtnid, RadiobtnOid, RadiobtnName;

    /**
     * Login name read from preferences in onCreate; it prefixes every TraceID built by the OK
     * button, and an empty string gives a bare timestamp.
     */
    private String user;

    private TextView tv_back;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        ExitApplication.getInstance().addActivity(this);
        ActionBar actionBar = getActionBar();
        actionBar.hide();

        OKButton = (Button) findViewById(R.id.btn_ok);
        AutoTrace = (CheckBox) findViewById(R.id.Auto_check);
        check = (CheckBox) findViewById(R.id.Config_check);
        MapMode = (CheckBox) findViewById(R.id.Map_Mode);

        Radiobtnid = (RadioButton) findViewById(R.id.radioID);
        RadiobtnOid = (RadioButton) findViewById(R.id.radioOID);
        RadiobtnName = (RadioButton) findViewById(R.id.radioName);

        tv_back = (TextView) findViewById(R.id.tv_set_back);

        // 获取保存的数据，如设置是否显示离线图
        SharedPreferences remdname = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // All flags are stored as the strings "true" and "false", not booleans, and an absent key
        // reads as "", which each block below maps to its own default.
        String check_str = remdname.getString("check", "");
        String mapmode = remdname.getString("MapMode", "");
        String rdbtnID_str = remdname.getString( SHOW_TYPE, "");
        String _autotrace = remdname.getString("AutoTrace", "");
        user = remdname.getString("User", "");
        // Anything other than exactly "true", including "", leaves AutoTrace unchecked.
        if (_autotrace.equals("true")) {
            AutoTrace.setChecked(true);
        } else {
            AutoTrace.setChecked(false);
        }
        // An unset "check" counts as on, so the offline-map box starts ticked on first use.
        if (check_str.equals("true") || check_str.equals("")) {
            check.setChecked(true);
        }
        if (check_str.equals("false")) {
            check.setChecked(false);
        }
        if (mapmode.equals("true")) {
            MapMode.setChecked(true);
        }
        // Unlike "check", an unset MapMode counts as off.
        if (mapmode.equals("false") || mapmode.equals("")) {
            MapMode.setChecked(false);
        }

        //显示设置界面时，RadioButton也显示对应的数据
        if (rdbtnID_str.equals("ID") || rdbtnID_str.equals("")) {
            // An empty value selects ID by default; a stored value other than ID, OID or NAME
            // matches no branch and leaves the radio buttons as the layout sets them.
            Radiobtnid.setChecked(true);
            RadiobtnOid.setChecked(false);
            RadiobtnName.setChecked(false);
        }
        if (rdbtnID_str.equals("OID")) {
            Radiobtnid.setChecked(false);
            RadiobtnOid.setChecked(true);
            RadiobtnName.setChecked(false);
        }

        if (rdbtnID_str.equals("NAME")) {
            Radiobtnid.setChecked(false);
            RadiobtnOid.setChecked(false);
            RadiobtnName.setChecked(true);
        }

        //返回按钮
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without writing, so unsaved widget changes are dropped.
                ConfigActivity.this.finish();

            }
        });
        //设置页面OK按钮
        OKButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
                // A 14-digit local timestamp; with user "abc" the stored TraceID is "abc" followed
                // by those 14 digits, and every OK press replaces it with a fresh one.
                String TraceID = ft.format(new Date());
                TraceID = user + TraceID;
                SharedPreferences remdname = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor edit = remdname.edit();

                edit.putString("TraceID", TraceID);
                if (AutoTrace.isChecked() == true) {
                    edit.putString("AutoTrace", "true");
                }else{
                    edit.putString("AutoTrace", "false");
                }
                if (MapMode.isChecked() == true) {
                    edit.putString("MapMode", "true");
                }else{
                    edit.putString("MapMode", "false");
                }
                //设置页面离线地图开关
                if (check.isChecked() == true) {
                    edit.putString("check", "true");
                }else{
                    edit.putString("check", "false");
                }

                //设置RadioButton对应的字段
                if (Radiobtnid.isChecked()) {
                    edit.putString(SHOW_TYPE, "ID");
                } else if (RadiobtnOid.isChecked()) {
                    edit.putString(SHOW_TYPE, "OID");
                } else if (RadiobtnName.isChecked()) {
                    // If no radio button is checked no branch runs and SHOW_TYPE keeps its stored
                    // value.
                    edit.putString(SHOW_TYPE, "NAME");
                }

                // commit writes synchronously, so the values are stored before MainActivity starts
                // and reads them.
                edit.commit();

                Intent intent = new Intent();
                intent.setClass(ConfigActivity.this, MainActivity.class);
                // This screen is not finished, so it stays on the back stack beneath MainActivity.
                startActivity(intent);
            }
        });
    }

    /**
     * 监听返回按钮
     */
    boolean isBack = false;

    @Override
    public void onBackPressed() {
        // The system back action runs only when isBack is true; while it holds its initial false
        // the back key does nothing, leaving tv_back as the way out.
        if (isBack) {
            super.onBackPressed();

        }
    }

}
