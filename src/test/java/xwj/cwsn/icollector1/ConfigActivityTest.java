/*
 * Tests of the settings screen, each run after a real login as admin. They check three things.
 * Stored preference strings must set the check boxes and radio buttons. OK must write the choices
 * back as strings plus a new TraceID, and then start the main screen, whose map labels follow the
 * chosen show type. The back link must only finish the screen.
 */
package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import xwj.icollector.main.MainActivity;
import xwj.icollector.main.MapScreen;

/** The settings screen. */
public class ConfigActivityTest extends AppTest {
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        main = AppDriver.loginToMain("admin", "Admin123");
    }

    private ConfigActivity open() {
        return AppDriver.start(ConfigActivity.class, new Intent(main, ConfigActivity.class));
    }

    private static boolean checked(ConfigActivity config, int id) {
        return ((CheckBox) config.findViewById(id)).isChecked();
    }

    @Test
    public void showsTheStoredChoices() {
        // Values are stored as the strings "true" and "false" and the code "OID", which is the
        // form the screen reads back.
        prefs().edit().putString("AutoTrace", "true").putString("check", "false").putString("MapMode", "true")
                .putString("rdbtnID", "OID").commit();
        ConfigActivity config = open();
        assertTrue(checked(config, R.id.Auto_check));
        assertFalse(checked(config, R.id.Config_check));
        assertTrue(checked(config, R.id.Map_Mode));
        assertTrue(((RadioButton) config.findViewById(R.id.radioOID)).isChecked());
        assertFalse(((RadioButton) config.findViewById(R.id.radioID)).isChecked());
    }

    @Test
    public void okStoresTheChoicesAndTheMapLabelsFollowTheShowType() {
        // With nothing stored, Config_check and radioID start checked.
        ConfigActivity config = open();
        assertTrue(checked(config, R.id.Config_check));
        assertTrue(((RadioButton) config.findViewById(R.id.radioID)).isChecked());
        config.findViewById(R.id.Auto_check).performClick();
        config.findViewById(R.id.radioName).performClick();
        config.findViewById(R.id.btn_ok).performClick();
        assertEquals("true", prefs().getString("AutoTrace", null));
        assertEquals("true", prefs().getString("check", null));
        assertEquals("false", prefs().getString("MapMode", null));
        assertEquals("NAME", prefs().getString("rdbtnID", null));
        // The TraceID must be the user name followed by exactly 14 digits.
        assertTrue(prefs().getString("TraceID", "").matches("admin\\d{14}"));

        // OK starts MainActivity. Because NAME was chosen, the first two map labels are collector
        // names rather than ids.
        MainActivity again = AppDriver.follow(config, MainActivity.class);
        assertEquals(Arrays.asList("人民路井盖1", "人民路井盖2"),
                MapScreen.labelTexts(MapScreen.loaded(again)).subList(0, 2));
    }

    @Test
    public void backLinkClosesTheScreen() {
        ConfigActivity config = open();
        config.findViewById(R.id.tv_set_back).performClick();
        assertTrue(config.isFinishing());
        // A null here means the back link started no other screen.
        assertEquals(null, shadowOf(config).getNextStartedActivity());
    }
}
