// Stand-in for the Baidu map SDK's BitmapDescriptor (its native renderer cannot run on a JVM): the
// picture of a marker (a drawable resource) or of an info window (a view).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** Nothing is held natively here, so there is nothing to free. */
    public void recycle() {
    }
}
