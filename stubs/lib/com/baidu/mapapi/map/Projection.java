// Stand-in for the Baidu map SDK's Projection (its native renderer cannot run on a JVM): screen
// points and coordinates through Web Mercator with 256-pixel tiles, 2^zoom of them across the world.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = mapView.status;
        double scale = worldSize(status.zoom);
        double x = worldX(status.target.longitude) * scale + point.x - mapView.getWidth() / 2.0;
        double y = worldY(status.target.latitude) * scale + point.y - mapView.getHeight() / 2.0;
        return fromWorld(x / scale, y / scale);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = mapView.status;
        double scale = worldSize(status.zoom);
        double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale + mapView.getWidth() / 2.0;
        double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale + mapView.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The coordinates of a world position, 0 to 1 each way. */
    LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Position across the world, 0 to 1, west to east. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Position down the world, 0 to 1, north to south. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
