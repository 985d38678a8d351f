package com.welvano.bsnhelper.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;

/**
 * 定位变化（广播 share_location）：把新坐标写入 "configs" 的 lat / lng，
 * 供按位置查找的页面（如找人）使用，并记下定位可用
 */
public class ShareLocationHandler implements Runnable {

    private Context context;
    private double lon;
    private double lat;

    public ShareLocationHandler(Context context, LocalBroadcastManager lbm, double lon, double lat) {
        this.context = context;
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public void run() {
        SharedPreferences sp = context.getSharedPreferences("configs", Activity.MODE_PRIVATE);
        sp.edit()
                .putString("lat", String.valueOf(lat))
                .putString("lng", String.valueOf(lon))
                .apply();
        GlobalVar.isLocationOpen = true;
        XLog.w("Location", "share location " + lat + "," + lon);
    }
}
