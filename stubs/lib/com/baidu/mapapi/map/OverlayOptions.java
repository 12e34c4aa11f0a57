// Stand-in for the Baidu map SDK's OverlayOptions (its native renderer cannot run on a JVM): what
// an overlay looks like, turned into an Overlay when it is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(MapView mapView);
}
