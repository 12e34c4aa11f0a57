/*
 * Drives the login screen end to end through AppDriver against the test server, and checks what it
 * shows, what it starts and what it writes to the preferences that prefs() returns. Each test
 * launches a fresh LoginActivity and types a user, a password and the remember flag. It then
 * either follows the started MainActivity or waits for a toast. The remembered-account and
 * exit-flag tests launch twice in a row, so the second launch sees what the first one stored.
 */
package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import xwj.icollector.main.MainActivity;

/** Log in, remembered credentials, the exit flag, back twice. */
public class LoginActivityTest extends AppTest {
    @Test
    public void launcherOpensAnEmptyLoginForm() {
        LoginActivity login = AppDriver.launch();
        assertEquals("", text(login, R.id.user));
        assertEquals("", text(login, R.id.pwd));
        assertFalse(((CheckBox) login.findViewById(R.id.login_check)).isChecked());
        // No activity may have been started: with nothing stored, the launch must not log in by
        // itself.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheAccount() {
        LoginActivity login = AppDriver.launch();
        AppDriver.typeLogin(login, "Admin", "Admin123", false);
        AppDriver.follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The user was typed as "Admin" but is stored as "admin", while the password keeps its
        // case.
        assertEquals("admin", prefs().getString("User", null));
        assertEquals("Admin123", prefs().getString("Password", null));
        assertEquals("1", prefs().getString("Role", null));
        // Lat takes MapCenter_PointY and Lng MapCenter_PointX, as the app stores them
        assertEquals("120.300000", prefs().getString("Lat", null));
        assertEquals("31.570000", prefs().getString("Lng", null));
        // The static field keeps the plain number 31.57, while the stored string carries six
        // decimals.
        assertEquals(31.57, LoginActivity.MapCenter_PointX, 1e-9);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = AppDriver.launch();
        AppDriver.typeLogin(login, "admin", "nope", false);
        // The answer comes back asynchronously, so the test waits for any toast before comparing
        // its text.
        AppDriver.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("User", null));
    }

    @Test
    public void unreachableServerShowsTheAppsOwnMessage() throws Exception {
        LoginActivity login = AppDriver.launch();
        AppDriver.server().stop();
        try {
            AppDriver.typeLogin(login, "admin", "Admin123", false);
            AppDriver.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restarting in finally keeps the server up for the tests that follow, even when the
            // wait fails.
            AppDriver.server().start();
        }
        // With no server at all, the app shows its own message, not the one the server sends for a
        // wrong password.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void replyThatDoesNotParseShowsTheNetworkMessage() throws Exception {
        LoginActivity login = AppDriver.launch();
        synchronized (server) {
            AppDriver.typeLogin(login, "admin", "Admin123", false);
            // The reply handed to the "handle" handler is plain text, not JSON. It ends in the
            // network message rather than either login message.
            AppDriver.reply(login, "handle", "Service Unavailable");
        }
        assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedAccountLogsInAtOnceOnTheNextStart() {
        LoginActivity first = AppDriver.launch();
        // Ticking the remember box on the first launch is what lets the second launch fill the
        // form and log in without a tap.
        AppDriver.typeLogin(first, "worker", "worker123", true);
        AppDriver.follow(first, MainActivity.class);

        LoginActivity next = AppDriver.launch();
        assertEquals("worker", text(next, R.id.user));
        assertEquals("worker123", text(next, R.id.pwd));
        AppDriver.follow(next, MainActivity.class);
        // The stored role belongs to the account logged in last, here "2" for worker.
        assertEquals("2", prefs().getString("Role", null));
    }

    @Test
    public void exitFlagKeepsTheRememberedAccountFromLoggingIn() {
        LoginActivity first = AppDriver.launch();
        AppDriver.typeLogin(first, "admin", "Admin123", true);
        AppDriver.follow(first, MainActivity.class);
        // After exit is confirmed, the main screen's exit test waits for this same "ischecked"
        // value of true. Here it must win over the remembered account.
        prefs().edit().putBoolean("ischecked", true).commit();

        LoginActivity next = AppDriver.launch();
        assertEquals("", text(next, R.id.user));
        assertFalse(((CheckBox) next.findViewById(R.id.login_check)).isChecked());
        assertNull(shadowOf(next).peekNextStartedActivity());
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = AppDriver.launch();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns and leaves the screen open; the second press finishes
        // it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
