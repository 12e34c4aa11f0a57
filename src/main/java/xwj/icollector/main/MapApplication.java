/*
 * Application object that creates the location client when the process starts and registers one
 * listener. The listener stores each fix as latitude, longitude, time and location type code.
 * Other components read these public fields; before the first fix the strings are null and _code
 * is 0.
 */
package xwj.icollector.main;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Holds the location client and the last fix it delivered; MainActivity.local() sets its options
 * and starts it.
 */
public class MapApplication extends Application {
	public LocationClient mLocationClient;
	public String _lat;
	public String _long;
	public String _time;
	public int _code;
	private Thread receiveThread;
	private boolean isReceive = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Appending "" gives the double's Java string form, so 31.5712 is stored as
				// "31.5712".
				_lat = location.getLatitude() + "";
				_long = location.getLongitude() + "";
				_time = location.getTime();
				_code = location.getLocType();
			}
		});
	}

	public Thread getReceiveThread() {
		return receiveThread;
	}

	public void setIsReceive(boolean isReceive) {
		this.isReceive = isReceive;
	}
}
