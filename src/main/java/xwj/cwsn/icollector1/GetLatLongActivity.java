/*
 * Shows the device's current latitude and longitude. onCreate asks the LocationManager for the
 * best provider matching fine-accuracy, low-power, no-cost criteria, displays its name and
 * registers one shared TestLocationListener. Every fix the listener receives is formatted to six
 * decimals and written into the two text fields. The radio group and the image button each
 * register that same listener with another provider, and onDestroy removes all of its
 * registrations.
 */
package xwj.cwsn.icollector1;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class GetLatLongActivity extends Activity {

    private LocationManager locationManager;
    private EditText txtLat;
    private EditText txtLon;
    private ImageButton btnGetBestLocationPro;
    private RadioGroup providerGroup;
    private RadioButton radGps;
    private RadioButton radNetwork;
    private TextView txtLocationPro;
    /**
     * Pattern "#.000000" always prints six decimals and drops a zero integer part: 39.9 gives
     * "39.900000" and 0.5 gives ".500000".
     */
    private DecimalFormat format;
    private String latStr;
    private String lonStr;

    private String provider;
    /**
     * One listener instance serves every registration, so the single removeUpdates call in
     * onDestroy stops them all.
     */
    private TestLocationListener listener = new TestLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_lat_long);
        btnGetBestLocationPro = (ImageButton)findViewById(R.id.bestLocationProId);
        btnGetBestLocationPro.setOnClickListener(new GetBestLocationProListener());

        txtLat = (EditText)findViewById(R.id.latEditTextId);
        txtLon = (EditText)findViewById(R.id.lonEditTextId);
        txtLocationPro = (TextView)findViewById(R.id.locationProId);

        format = new DecimalFormat("#.000000");

        //得到LocationManager
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        //创建查询条件
        Criteria criteria = new Criteria();
        //高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //设置海拔信息不需要
        criteria.setAltitudeRequired(false);
        //设置速度信息不需要
        criteria.setSpeedRequired(false);
        //设置不允许产生资费
        criteria.setCostAllowed(false);

        provider = locationManager.getBestProvider(criteria,false);

        // With false passed to getBestProvider the match may be a disabled provider; it is only
        // displayed and compared below, while the request that follows always registers GPS, with
        // 0 ms and 0 m so every fix is delivered.
        txtLocationPro.setText(provider);

        //为LocationProvider绑定监听
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                0,0,listener);

        providerGroup = (RadioGroup)findViewById(R.id.providerGroup);
        radGps = (RadioButton)findViewById(R.id.gpsProvide);
        radNetwork = (RadioButton)findViewById(R.id.networkProvide);
        // The listener is set before the checks below, so checking a button there fires
        // onCheckedChanged and registers that provider as well.
        providerGroup.setOnCheckedChangeListener(new LocationProvideCheckedlistener());

        // A best provider other than GPS or network leaves both buttons unchecked.
        if(provider.equals(LocationManager.GPS_PROVIDER)){
            System.out.println("gps");
            radGps.setSelected(true);
            radGps.setChecked(true);
        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            System.out.println("network");
            radNetwork.setSelected(true);
            radNetwork.setChecked(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every registration of listener, so no fixes arrive once the screen is gone.
        locationManager.removeUpdates(listener);
    }

    private class LocationProvideCheckedlistener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Requests updates from the chosen provider with the same zero interval and distance
            // as onCreate.
            if(checkedId==radGps.getId()){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0,0,listener);
            }else if(checkedId==radNetwork.getId()){
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0,0,listener);
            }
        }

    }
    /**
     * Re-runs the same criteria query on demand, shows the result and registers listener with it;
     * the local provider shadows the field, which keeps the value from onCreate.
     */
    private class GetBestLocationProListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            //创建查询条件
            Criteria criteria = new Criteria();
            //高精度
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            //低功耗
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            //设置海拔信息不需要
            criteria.setAltitudeRequired(false);
            //设置速度信息不需要
            criteria.setSpeedRequired(false);
            //设置不允许产生资费
            criteria.setCostAllowed(false);

            String provider = locationManager.getBestProvider(criteria,false);

            txtLocationPro.setText(provider);

            //为LocationProvider绑定监听
            locationManager.requestLocationUpdates(provider,
                    0, 0, listener);

        }
    }

    /**
     * Only onLocationChanged does work; provider enable, disable and status callbacks are ignored.
     */
    private class TestLocationListener implements LocationListener{

        @Override
        public void onLocationChanged(Location location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            // latStr and lonStr keep the last formatted fix in fields as well as in the text
            // boxes.
            latStr = format.format(lat);
            lonStr = format.format(lon);
            txtLat.setText(latStr);
            txtLon.setText(lonStr);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

}
