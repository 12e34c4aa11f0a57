// Stand-in for the Baidu map SDK's MapView (its native renderer cannot run on a JVM): a ViewGroup
// that draws a plain map ground, its markers, labels and info window as child views placed by
// Projection, and turns a tap into a marker click, an info-window click or a map click. Like the
// SDK's view it starts with three children: the ground, a logo and the zoom buttons.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final BaiduMap map = new BaiduMap(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private int mapType = BaiduMap.MAP_TYPE_NORMAL;
    private boolean loaded;
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, new Point());

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new Ground(context));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo);
        TextView zoom = new TextView(context);
        zoom.setText("+ -");
        addView(zoom);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, unlike the Baidu SDK's MapView, which resumes its rendering here.
     */
    public void onResume() {
    }

    /**
     * Does nothing in this stub, unlike the Baidu SDK's MapView, which pauses its rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        clear();
    }

    void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    void moveTo(MapStatusUpdate update) {
        LatLng target = update.target;
        float zoom = update.zoom;
        if (update.bounds != null) {
            double north = Projection.worldY(update.bounds.northeast.latitude);
            double south = Projection.worldY(update.bounds.southwest.latitude);
            double east = Projection.worldX(update.bounds.northeast.longitude);
            double west = Projection.worldX(update.bounds.southwest.longitude);
            double fit = Math.min(Math.max(getWidth(), 1) * 0.8 / Math.max(east - west, 1e-12),
                    Math.max(getHeight(), 1) * 0.8 / Math.max(south - north, 1e-12));
            zoom = (float) Math.max(3, Math.min(19, Math.log(fit / 256) / Math.log(2)));
            target = new Projection(this).fromWorld((east + west) / 2, (north + south) / 2);
        }
        status = new MapStatus(target, zoom, new Point(getWidth() / 2, getHeight() / 2));
        requestLayout();
        invalidate();
    }

    void add(Overlay overlay) {
        overlays.add(overlay);
        restack();
    }

    void clear() {
        for (Overlay overlay : overlays) {
            removeView(overlay.view);
        }
        overlays.clear();
        showInfoWindow(null);
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            removeView(infoWindow.picture.view);
        }
        infoWindow = window;
        if (window != null) {
            addView(window.picture.view);
        }
    }

    /** Draws overlays in zIndex order, the info window above them all. */
    void restack() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        for (Overlay overlay : sorted) {
            if (overlay.view.getParent() == this) {
                removeView(overlay.view);
            }
            addView(overlay.view);
        }
        if (infoWindow != null) {
            removeView(infoWindow.picture.view);
            addView(infoWindow.picture.view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Ground) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(unspecified, unspecified);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        status = new MapStatus(status.target, status.zoom, new Point(width / 2, height / 2));
        Projection projection = new Projection(this);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            Overlay overlay = overlayOf(child);
            if (child instanceof Ground) {
                child.layout(0, 0, width, height);
            } else if (overlay != null) {
                Point p = projection.toScreenLocation(overlay.position);
                // markers stand on their point, labels are centred on it
                int top = overlay instanceof Marker ? p.y - h : p.y - h / 2;
                child.layout(p.x - w / 2, top, p.x - w / 2 + w, top + h);
            } else if (infoWindow != null && child == infoWindow.picture.view) {
                Point p = projection.toScreenLocation(infoWindow.position);
                int bottom = p.y + infoWindow.yOffset;
                child.layout(p.x - w / 2, bottom - h, p.x - w / 2 + w, bottom);
            } else {
                // logo bottom left, zoom buttons bottom right
                int left = i == 1 ? 0 : width - w;
                child.layout(left, height - h, left + w, height);
            }
        }
        // Here the map counts as loaded once it has been laid out at a nonzero size, and the
        // callback is posted only once; the Baidu SDK calls it when the map has finished loading.
        if (!loaded && width > 0 && height > 0) {
            loaded = true;
            post(() -> {
                if (map.loadedCallback != null) {
                    map.loadedCallback.onMapLoaded();
                }
            });
        }
    }

    private Overlay overlayOf(View child) {
        for (Overlay overlay : overlays) {
            if (overlay.view == child) {
                return overlay;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger's lift counts, as a tap at that point; drags and pinches neither pan nor
        // zoom the map here, unlike the Baidu SDK's view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    private void tap(int x, int y) {
        if (infoWindow != null && contains(infoWindow.picture.view, x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Overlay overlay = overlayOf(getChildAt(i));
            if (overlay instanceof Marker && overlay.isVisible() && contains(overlay.view, x, y)) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(new Projection(this).fromScreenLocation(new Point(x, y)));
        }
    }

    private static boolean contains(View view, int x, int y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    /** The map ground: a plain colour with a grid that moves with the map. */
    private class Ground extends View {
        private final Paint paint = new Paint();

        Ground(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean satellite = mapType == BaiduMap.MAP_TYPE_SATELLITE;
            canvas.drawColor(satellite ? Color.rgb(46, 74, 52) : Color.rgb(242, 239, 233));
            paint.setColor(satellite ? Color.rgb(70, 100, 76) : Color.rgb(214, 210, 200));
            double scale = Projection.worldSize(status.zoom);
            int offsetX = (int) ((Projection.worldX(status.target.longitude) * scale - getWidth() / 2.0) % 64);
            int offsetY = (int) ((Projection.worldY(status.target.latitude) * scale - getHeight() / 2.0) % 64);
            for (int x = -offsetX; x < getWidth(); x += 64) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (int y = -offsetY; y < getHeight(); y += 64) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
    }
}
