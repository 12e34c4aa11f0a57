/*
 * Reads and drives the map the way a person would, through the MapView's child views. Every
 * ImageView child is a marker, every child of exactly class TextView is a label, and a label is
 * tied to its marker by position. The info window is found by its ids inside the map, and taps are
 * synthetic touch events at map coordinates. Each tap first runs the main looper, so pending
 * layout and posted work are done before positions are read. Call loaded before any lookup, since
 * marker fails on a label that is not there yet.
 */
package xwj.icollector.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xwj.cwsn.icollector1.AppDriver;
import xwj.cwsn.icollector1.R;

/** What a person sees and taps on the map: markers, their labels and the info window. */
public final class MapScreen {
    private MapScreen() {
    }

    public static MapView mapView(Activity activity) {
        return (MapView) activity.findViewById(R.id.bmapView);
    }

    /** Waits until the map shows markers after loading its area. */
    public static MapView loaded(Activity activity) {
        MapView map = mapView(activity);
        AppDriver.waitFor("markers on the map", () -> !markers(map).isEmpty());
        return map;
    }

    public static List<ImageView> markers(MapView map) {
        List<ImageView> markers = new ArrayList<ImageView>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                markers.add((ImageView) map.getChildAt(i));
            }
        }
        return markers;
    }

    public static List<TextView> labels(MapView map) {
        List<TextView> labels = new ArrayList<TextView>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            // The check uses the exact class rather than instanceof, so views derived from
            // TextView are not taken for labels.
            if (child.getClass() == TextView.class) {
                labels.add((TextView) child);
            }
        }
        return labels;
    }

    public static List<String> labelTexts(MapView map) {
        List<String> texts = new ArrayList<String>();
        for (TextView label : labels(map)) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    public static TextView label(MapView map, String text) {
        for (TextView label : labels(map)) {
            if (label.getText().toString().equals(text)) {
                return label;
            }
        }
        return null;
    }

    /** The marker standing on the point that the label is centred on. */
    public static ImageView marker(MapView map, String labelText) {
        TextView label = label(map, labelText);
        assertNotNull("no label " + labelText, label);
        // The label's centre is the anchor. A marker matches when its horizontal centre is within
        // one pixel of the anchor's x and its bottom is within one pixel of the anchor's y. For a
        // label spanning x 100 to 140 and y 200 to 220, the anchor is (120, 210), and a marker
        // from x 110 to 130 whose bottom is at 210 matches.
        int x = (label.getLeft() + label.getRight()) / 2, y = (label.getTop() + label.getBottom()) / 2;
        for (ImageView marker : markers(map)) {
            if (Math.abs((marker.getLeft() + marker.getRight()) / 2 - x) <= 1 && Math.abs(marker.getBottom() - y) <= 1) {
                return marker;
            }
        }
        return null;
    }

    public static int icon(ImageView marker) {
        // Gives the drawable resource id the image was created from, for comparison with
        // R.drawable values.
        return shadowOf(marker.getDrawable()).getCreatedFromResId();
    }

    /** The info window's number, name and state lines, or null while none is shown. */
    public static String infoWindow(MapView map) {
        TextView number = (TextView) map.findViewById(R.id.marker_pop_device_number);
        // A missing number view is read as no window being shown.
        if (number == null) {
            return null;
        }
        return number.getText() + "|" + ((TextView) map.findViewById(R.id.marker_pop_device_name)).getText()
                + "|" + ((TextView) map.findViewById(R.id.marker_pop_device_state)).getText();
    }

    public static void tap(View view, int x, int y) {
        // Idling first lets posted layout and handler work finish, so the tap hits the current
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart in event time, make a tap rather than a move.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of a view that stands on the map. */
    public static void tapOn(MapView map, View child) {
        shadowOf(Looper.getMainLooper()).idle();
        // For a direct child of the map, the edges are relative to the map, so their midpoint is a
        // point in the map's own coordinates.
        tap(map, (child.getLeft() + child.getRight()) / 2, (child.getTop() + child.getBottom()) / 2);
    }

    /** DrawerLayout settles only while frames are drawn, so step it frame by frame. */
    public static void settleDrawer(Activity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms, close to one second, each followed by computeScroll to advance the
        // drawer. The final idle then runs whatever the settling posted.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
