// Stand-in for the Baidu map SDK's MapPoi (its native renderer cannot run on a JVM): this stand-in
// draws no points of interest, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
