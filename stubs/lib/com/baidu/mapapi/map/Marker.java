// Stand-in for the Baidu map SDK's Marker (its native renderer cannot run on a JVM): an icon whose
// bottom centre stands on its point, with the caller's extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private Bundle extraInfo;

    Marker(MapView mapView, View view, LatLng position) {
        super(mapView, view, position);
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
