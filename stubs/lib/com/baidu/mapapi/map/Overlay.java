// Stand-in for the Baidu map SDK's Overlay (its native renderer cannot run on a JVM): one thing
// drawn on the map at a point, here a child view of the MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Overlay {
    final MapView mapView;
    final View view;
    final LatLng position;
    int zIndex;
    private boolean visible = true;

    Overlay(MapView mapView, View view, LatLng position) {
        this.mapView = mapView;
        this.view = view;
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        mapView.restack();
    }
}
