// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map shown by a MapView: its status (centre, zoom), the my-location layer and one info
 * window. Status changes, by code or by dragging the view, are reported to the
 * OnMapStatusChangeListener as start, change, finish; changes made by code report all three at
 * once, before animateMapStatus returns.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled = false;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.refresh();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.refresh();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(status);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        mapView.refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public Projection getProjection() {
        return new Projection(status, mapView.getWidth(), mapView.getHeight());
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        mapView.setInfoView(window == null ? null : window.view);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.setInfoView(null);
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * 清除地图上的所有覆盖物和 InfoWindow
     */
    public void clear() {
        // No overlays are kept in this stub, so clearing only hides the info window.
        hideInfoWindow();
    }

    // ---- drag gestures from the map view ----

    void gestureStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void gestureMove(float dxPixels, float dyPixels) {
        double lng = status.target.longitude - dxPixels * Projection.lngPerPixel(status.zoom);
        double lat = status.target.latitude + dyPixels * Projection.latPerPixel(status.zoom, status.target.latitude);
        lat = Math.max(-85, Math.min(85, lat));
        status = new MapStatus(new LatLng(lat, lng), status.zoom);
        mapView.refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void gestureEnd() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
