package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void server() throws Exception {
        AppDriver.server();
    }

    @Test
    public void launcherOpensEmptyLoginForm() {
        LoginActivity login = AppDriver.launch();
        assertEquals("", ((EditText) login.findViewById(R.id.user)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.pwd)).getText().toString());
        assertTrue(!((CheckBox) login.findViewById(R.id.login_check)).isChecked());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void rememberedCredentialsFillTheFormAndLogInAtOnce() {
        LoginActivity.class.getName();
        AppDriver.launch().getPreferences(0).edit().putString("name", "admin").putString("pass", "admin123").commit();
        LoginActivity login = AppDriver.launch();
        assertEquals("admin", ((EditText) login.findViewById(R.id.user)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.login_check)).isChecked());
        AppDriver.follow(login, xwj.icollector.main.MainActivity.class);
    }
}
