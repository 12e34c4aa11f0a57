/*
 * Runs the app's screens under Robolectric the way a user reaches them. server() must run first in
 * each test: it starts the stub server once per JVM, reseeds it and resets the app's static fields
 * by reflection. Every screen opened through start() is recorded so that closeAll() can take it
 * down afterwards. waitFor() pumps the main looper so that handlers fed by worker threads get to
 * run. The login helpers chain launch, typeLogin and follow, checking at each step which activity
 * was asked for.
 */
package xwj.cwsn.icollector1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import municipal.MunicipalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xwj.icollector.entity.ExitApplication;
import xwj.icollector.entity.SocketIP;
import xwj.icollector.main.MainActivity;
import xwj.icollector.main.MapFragment_new1;

/** Drives the app as a person would: from the launcher, against the stub server on this machine. */
public final class AppDriver {
    /**
     * Shared by all tests in the JVM; it is created on the first server() call and never stopped
     * here.
     */
    private static MunicipalServer server;
    /**
     * Controllers are kept in start order, so closeAll can walk them from last to first.
     */
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    private AppDriver() {
    }

    /**
     * A fresh start: the stub server (started once for the whole run) with its seed state loaded
     * again, and the app's static state as a new process has it.
     */
    public static MunicipalServer server() throws Exception {
        if (server == null) {
            server = new MunicipalServer(SocketIP.SERVERIP);
            server.start();
        }
        // reset runs on every call, the first one included, so each test begins from the same seed
        // data.
        server.reset();
        // Static fields outlive a test inside one JVM. These are set to the values a new process
        // would have, so that no screen sees flags or registered activities left over by an
        // earlier test.
        setStatic(MapFragment_new1.class, "flag", 0);
        setStatic(ExitApplication.class, "instance", null);
        setStatic(WarnListActivity_new.class, "IsWarnList", 0);
        return server;
    }

    /** Starts a screen with the given intent, as Android would. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned screen is already resumed.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Closes every screen the test started, as leaving the app does, and then the server's alarm
     * connections, so that no receiver of this test is left reading in the next one.
     */
    public static void closeAll() {
        // Walking backwards tears down later screens before the ones under them, as a back stack
        // would.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                // Driving a screen that a test already destroyed throws; ignoring that lets the
                // remaining screens still close.
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that is already gone
            }
        }
        started.clear();
        server.dropClients();
    }

    /**
     * The null target works because the fields are static, and setAccessible allows writing
     * private ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, while worker threads answer, and returns the
     * longest time in ms that the main thread took over one round of its messages.
     */
    public static long waitFor(String what, BooleanSupplier condition) {
        // Deadline of 15 s. When it passes, fail throws AssertionError, so the return after it is
        // only there for the compiler.
        long end = System.currentTimeMillis() + 15000;
        long longest = 0;
        while (System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            // idle runs every message already queued on the main looper, which is where results
            // posted by worker threads get handled. Its duration feeds longest: rounds of 120 ms,
            // 30 ms and 30 ms give 120.
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            // The condition is checked after idling, so a condition made true by a queued message
            // is seen in the same round.
            if (condition.getAsBoolean()) {
                return longest;
            }
            try {
                // The short sleep gives worker threads time between rounds. An interrupt is kept
                // by setting the flag again, and the loop still runs until the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        return longest;
    }

    /** The controller of a screen that this test started, to take it through its lifecycle. */
    public static ActivityController<?> controller(Activity screen) {
        // Matches by identity, so only activities built through start() are found.
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError(screen + " was not started here");
    }

    /** Hands a reply to one of the owner's handlers, as its worker thread does with what it got. */
    public static void reply(Object owner, String handler, String result) throws Exception {
        // handleMessage is called directly on the current thread rather than posted, so the
        // handler has reacted by the time reply returns.
        Message message = Message.obtain();
        message.getData().putString("result", result);
        ((Handler) field(owner, handler)).handleMessage(message);
    }

    /** Whether the owner's alarm-socket receiver is still running. */
    public static boolean receiving(Object owner) {
        // A null field and a finished thread both count as not receiving.
        Thread thread = (Thread) field(owner, "receiveThread");
        return thread != null && thread.isAlive();
    }

    /** The value of one of the owner's own fields, as the screen holds it now. */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class. A field declared in a
            // superclass is therefore not found, and the lookup ends in AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** LoginActivity as the launcher starts it. */
    public static LoginActivity launch() {
        // setPackage limits the lookup to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        // Fails if the manifest names any activity other than LoginActivity as the launcher.
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        return start(LoginActivity.class, main);
    }

    /** Types the account into the login screen and presses the login button. */
    public static void typeLogin(LoginActivity login, String user, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(remember);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
    }

    /** Logs in from the launcher and opens the main screen that the login starts. */
    public static MainActivity loginToMain(String user, String password) {
        return loginTo(MainActivity.class, user, password);
    }

    /** Logs in from the launcher and opens the given screen in place of the one the login starts. */
    public static <T extends Activity> T loginTo(Class<T> screen, String user, String password) {
        LoginActivity login = launch();
        typeLogin(login, user, password, false);
        // The login answers asynchronously, so this waits until the login screen has asked to
        // start something. peek leaves the intent in place for the get below.
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Keeps the extras the login put in but retargets the intent, so another screen receives
        // what MainActivity would.
        intent.setClass(login, screen);
        return start(screen, intent);
    }

    /** Waits for the activity that the given one starts and starts it the way Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second follow from the same screen
        // waits for a new start.
        waitFor(expected.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }
}
