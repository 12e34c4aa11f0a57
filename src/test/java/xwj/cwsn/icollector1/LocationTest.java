/*
 * Tests of location handling: the application's location client after login, and the coordinates
 * screen. Fixes are injected through Robolectric's LocationManager shadow, so these tests check
 * that the app listens to the platform's location service. They also check that no fix arrives
 * when ACCESS_FINE_LOCATION is not granted, and that leaving the coordinates screen removes its
 * requests.
 */
package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xwj.icollector.main.MainActivity;
import xwj.icollector.main.MapApplication;

/** The app's own location and the coordinates screen. */
public class LocationTest extends AppTest {
    private static MapApplication application() {
        // The cast holds because MapApplication is the application Robolectric creates for this
        // app.
        return (MapApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainScreenStartsTheLocationClientWhichKeepsEachFix() {
        // The permission is granted before login, so it is already in place when the main screen
        // starts the client.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.loginToMain("admin", "Admin123");
        simulateFix(LocationManager.GPS_PROVIDER, 31.5712, 120.3021);
        // The test expects type code 61 for a GPS-provider fix and 161 for a network-provider fix.
        assertEquals(61, application()._code);
        assertEquals("31.5712", application()._lat);
        assertEquals("120.3021", application()._long);
        // _time is formatted in the JVM's default time zone, so the expected value is built the
        // same way instead of being written as a fixed string.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1764576000000L)),
                application()._time);

        simulateFix(LocationManager.NETWORK_PROVIDER, 31.57, 120.30);
        assertEquals(161, application()._code);
    }

    @Test
    public void noFixArrivesWithoutTheLocationPermission() {
        MainActivity main = AppDriver.loginToMain("admin", "Admin123");
        simulateFix(LocationManager.GPS_PROVIDER, 31.5712, 120.3021);
        // Without the permission the listener never runs, so the defaults remain: code 0 and a
        // null latitude.
        assertEquals(0, ((MapApplication) main.getApplication())._code);
        assertNull(application()._lat);
    }

    @Test
    public void coordinatesScreenShowsTheProviderAndEachUpdate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GetLatLongActivity screen = AppDriver.start(GetLatLongActivity.class, new android.content.Intent());
        // The label must equal the provider LocationManager picks for an empty Criteria when
        // disabled providers may also be chosen.
        String best = ((TextView) screen.findViewById(R.id.locationProId)).getText().toString();
        assertEquals(((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .getBestProvider(new android.location.Criteria(), false), best);

        simulateFix(LocationManager.GPS_PROVIDER, 31.5712349, 120.3021);
        // The fields show six decimals after rounding: 31.5712349 shows as 31.571235 and 120.3021
        // as 120.302100.
        assertEquals("31.571235", ((EditText) screen.findViewById(R.id.latEditTextId)).getText().toString());
        assertEquals("120.302100", ((EditText) screen.findViewById(R.id.lonEditTextId)).getText().toString());

        ((RadioButton) screen.findViewById(R.id.networkProvide)).performClick();
        // After switching to the network radio button, a network fix must update the fields.
        simulateFix(LocationManager.NETWORK_PROVIDER, 30.5, 114.25);
        assertEquals("30.500000", ((EditText) screen.findViewById(R.id.latEditTextId)).getText().toString());

        // leaving the screen ends its location updates
        ((RadioButton) screen.findViewById(R.id.gpsProvide)).performClick();
        AppDriver.controller(screen).pause().stop().destroy();
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // After destroy no request may remain for either provider, including the network one used
        // before switching back.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
