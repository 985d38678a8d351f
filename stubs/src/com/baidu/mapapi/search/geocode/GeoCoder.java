// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding over the places file (LocalPlaces): the address of a point is that of the
 * nearest place within 50 km, and the place list holds the places within 3 km, nearest first
 * (at most 10). Results arrive on the main thread after the call returns.
 */
public class GeoCoder {
    private static final double ADDRESS_RADIUS = 50000;
    private static final double POI_RADIUS = 3000;
    private static final int MAX_POI = 10;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed = false;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when the option has no location or this coder is destroyed
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = search(option.location);
        LocalPlaces.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static ReverseGeoCodeResult search(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        List<LocalPlaces.Place> nearest = LocalPlaces.near(point, ADDRESS_RADIUS);
        if (nearest.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        LocalPlaces.Place first = nearest.get(0);
        result.address = first.address;
        result.addressDetail.city = first.city;
        result.addressDetail.district = first.district;
        result.poiList = new ArrayList<>();
        for (LocalPlaces.Place p : nearest) {
            if (result.poiList.size() >= MAX_POI || LocalPlaces.distance(point, p.location) > POI_RADIUS) {
                break;
            }
            result.poiList.add(p.toPoiInfo());
        }
        return result;
    }
}
