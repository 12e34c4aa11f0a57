/*
 * Base of the app tests: before each test it loads the stub server's fresh state, and after it
 * closes every screen the test started. It also offers small helpers for preferences, view text,
 * location fixes and toasts.
 */
package xwj.cwsn.icollector1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import municipal.MunicipalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each test starts the app afresh against the stub server and closes what it opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MunicipalServer server;

    @Before
    public void freshStart() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void leave() {
        AppDriver.closeAll();
    }

    /**
     * Returns the same default preferences the app reads, for example TraceID, User and Password
     * in UploadActivity.
     */
    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A location fix from the given provider, as the device's LocationManager delivers it. */
    protected static void simulateFix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A fixed timestamp lets a test compare the formatted time the app stores.
        location.setTime(1764576000000L);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the fix to the listeners before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so an earlier matching toast that has since been replaced
        // does not satisfy the wait.
        AppDriver.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
