/*
 * Runs once as a walkthrough rather than a set of checks. It waits for the main screen's map view
 * to hold more than one child before showing that screen. Each shown screen prints its visible
 * texts to stdout and is drawn into a numbered PNG. Native graphics mode makes the drawing produce
 * real pixels.
 */
package xwj.cwsn.icollector1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import xwj.icollector.main.MainActivity;

/**
 * Starts the app under Robolectric against the stub server (README: the start command): opens the
 * login screen from the launcher, logs in with -Dlaunch.user / -Dlaunch.password and prints and
 * saves every screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /**
     * Numbers the saved files; a normal run writes 1-LoginActivity.png and then
     * 2-MainActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        AppDriver.server();
        LoginActivity login = AppDriver.launch();
        show(login);
        AppDriver.typeLogin(login, System.getProperty("launch.user", "admin"),
                System.getProperty("launch.password", "Admin123"), false);
        MainActivity main = AppDriver.follow(login, MainActivity.class);
        View map = main.findViewById(R.id.bmapView);
        // More than one child is taken to mean that markers were added beside the map's own view.
        AppDriver.waitFor("the map's markers", () -> ((ViewGroup) map).getChildCount() > 1);
        show(main);
    }

    /** Prints the texts that the screen shows and saves its picture. */
    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers screens from 1 in the order they are visited.
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        // The return value of mkdirs is not checked, so a directory that could not be made shows
        // up as an exception from FileOutputStream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // isShown also looks at ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses, so a hint of Password prints as
            // (Password).
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are visited depth first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
