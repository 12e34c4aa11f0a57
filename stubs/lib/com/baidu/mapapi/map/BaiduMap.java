// Stand-in for the Baidu map SDK's BaiduMap (its native renderer cannot run on a JVM): the map's
// state, its overlays and its listeners, drawn by MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mapView;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    OnMapStatusChangeListener statusChangeListener;
    OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int type) {
        mapView.setMapType(type);
    }

    public MapStatus getMapStatus() {
        return mapView.status;
    }

    public Projection getProjection() {
        return new Projection(mapView);
    }

    public void setMapStatus(MapStatusUpdate update) {
        // The status listener is called synchronously here, with start, change and finish in a
        // row, whereas the Baidu SDK reports the change from its render loop after the call
        // returns.
        mapView.moveTo(update);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapView.status);
            statusChangeListener.onMapStatusChange(mapView.status);
            statusChangeListener.onMapStatusChangeFinish(mapView.status);
        }
    }

    /** The stand-in does not animate: the map moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(mapView);
        mapView.add(overlay);
        return overlay;
    }

    public void clear() {
        mapView.clear();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mapView.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        mapView.showInfoWindow(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }
}
