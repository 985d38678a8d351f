// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Hands a navigation over to the Baidu Map app (package com.baidu.BaiduMap) through its
 * "baidumap://map/direction" URI. Without that app it throws BaiduMapAppNotSupportNaviException.
 */
public class BaiduMapNavigation {
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    private BaiduMapNavigation() {
    }

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        if (option == null || option.endPoint == null || context == null) {
            throw new IllegalArgumentException("option, its end point and context must not be null");
        }
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException();
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (option.startPoint != null) {
            uri.append("origin=").append(place(option.startName, option.startPoint)).append('&');
        }
        uri.append("destination=").append(place(option.endName, option.endPoint))
                .append("&coord_type=bd09ll&mode=driving&src=").append(Uri.encode(context.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException();
        }
        return true;
    }

    private static String place(String name, LatLng ll) {
        String latlng = "latlng:" + ll.latitude + "," + ll.longitude;
        return Uri.encode(name == null || name.isEmpty() ? latlng : "name:" + name + "|" + latlng, ":|,");
    }
}
