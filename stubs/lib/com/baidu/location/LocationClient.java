// Stand-in for the Baidu location SDK's LocationClient (its native SDK cannot run on a JVM): takes
// fixes from Android's LocationManager and hands them to the registered listeners. No fix is
// delivered while the location permission is not granted.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        long interval = Math.max(option.scanSpan, 0);
        if (option.openGps || option.mode == LocationClientOption.LocationMode.Device_Sensors) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                    new Forward(BDLocation.TypeGpsLocation), Looper.getMainLooper());
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0,
                    new Forward(BDLocation.TypeNetWorkLocation), Looper.getMainLooper());
        }
    }

    private class Forward implements LocationListener {
        private final int locType;

        Forward(int locType) {
            this.locType = locType;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The fix keeps the provider's raw latitude and longitude whatever coorType was set,
            // unlike the Baidu SDK, which returns them converted to the requested system, such as
            // gcj02 or bd09ll.
            BDLocation fix = new BDLocation(location, locType);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    }
}
