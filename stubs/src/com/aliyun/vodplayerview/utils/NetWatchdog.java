// Stand-in for the Aliyun VOD player view's utils (com.aliyun.vodplayerview.utils.NetWatchdog): a
// working network watcher. While watching it listens for connectivity changes and reports a switch
// from Wi-Fi to mobile data, from mobile data to Wi-Fi, and a lost connection.
package com.aliyun.vodplayerview.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network type of the device.
 */
public class NetWatchdog {

    private static final int NONE = 0, WIFI = 1, MOBILE = 2;

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final Context context;
    private NetChangeListener listener;
    private int lastType;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = currentType();
            if (listener != null && type != lastType) {
                if (lastType == WIFI && type == MOBILE) {
                    listener.onWifiTo4G();
                } else if (lastType == MOBILE && type == WIFI) {
                    listener.on4GToWifi();
                } else if (type == NONE) {
                    listener.onNetDisconnected();
                }
            }
            lastType = type;
        }
    };

    public NetWatchdog(Activity activity) {
        this.context = activity.getApplicationContext();
        this.lastType = currentType();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) return;
        lastType = currentType();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (!watching) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        watching = false;
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
