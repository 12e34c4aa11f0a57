// Stand-in for the Baidu map SDK's SupportMapFragment (its native renderer cannot run on a JVM): the
// app only declares a field of this type; the map itself is MapView.
package com.baidu.mapapi.map;

public class SupportMapFragment {
}
