// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between map points and view pixels for one map status. The stand-in map is a plain
 * equirectangular view: at zoom z one pixel spans 360 / (256 * 2^z) degrees of longitude, and
 * that times cos(latitude) of latitude.
 */
public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double lngPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    static double latPerPixel(float zoom, double latitude) {
        return lngPerPixel(zoom) * Math.cos(Math.toRadians(latitude));
    }

    public Point toScreenLocation(LatLng latLng) {
        double dx = (latLng.longitude - status.target.longitude) / lngPerPixel(status.zoom);
        double dy = (latLng.latitude - status.target.latitude) / latPerPixel(status.zoom, status.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 - dy));
    }
}
