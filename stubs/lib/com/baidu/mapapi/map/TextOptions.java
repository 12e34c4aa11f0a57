// Stand-in for the Baidu map SDK's TextOptions (its native renderer cannot run on a JVM): a label
// centred on a point. Its values are copied when it is added, so one instance can be reused.
package com.baidu.mapapi.map;

import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    private String text = "";
    private LatLng position;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;
    private int bgColor;
    private boolean visible = true;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay create(MapView mapView) {
        TextView view = new TextView(mapView.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        view.setTextColor(fontColor);
        view.setBackgroundColor(bgColor);
        Overlay overlay = new Overlay(mapView, view, position);
        overlay.setVisible(visible);
        return overlay;
    }
}
