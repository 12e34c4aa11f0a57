// Stand-in for the Baidu map SDK's MarkerOptions (its native renderer cannot run on a JVM).
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay create(MapView mapView) {
        ImageView view = new ImageView(mapView.getContext());
        // An icon made with fromView shows nothing here, unlike the Baidu SDK.
        view.setImageResource(icon.resourceId);
        return new Marker(mapView, view, position);
    }
}
