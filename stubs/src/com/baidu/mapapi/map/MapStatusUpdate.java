// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

/**
 * A change of the map status, made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /**
     * The status after this update is applied to current.
     */
    MapStatus apply(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                status.zoom >= 0 ? BaiduMap.clampZoom(status.zoom) : current.zoom);
    }
}
