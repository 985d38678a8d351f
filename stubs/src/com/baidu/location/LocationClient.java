// Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location device. There is no positioning hardware here: each fix is read from the asset
 * "baidu_location.properties" (keys latitude, longitude, radius, city, addrStr,
 * buildingName; bd09ll coordinates), and a key saved in the SharedPreferences file
 * "baidu_location" overrides the asset's value. Without a latitude/longitude the fix fails
 * (zero coordinates, no address).
 * <p>
 * start() delivers a fix and then one every scanSpan ms (if scanSpan >= 1000); requestLocation()
 * delivers one fix, and only while started. Listeners are called on the main thread.
 */
public class LocationClient {
    private static final String ASSET = "baidu_location.properties";
    private static final String PREFS = "baidu_location";

    private final Context context;
    private LocationClientOption option;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;

    private final Runnable deliverTask = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            scheduleScan();
        }
    };

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliverTask);
        scheduleScan();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliverTask);
        handler.removeCallbacks(scanTask);
    }

    /**
     * @return 0 when a fix was requested, 1 when the client is not started
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(deliverTask);
        return 0;
    }

    private void scheduleScan() {
        handler.removeCallbacks(scanTask);
        if (option.getScanSpan() >= 1000) {
            handler.postDelayed(scanTask, option.getScanSpan());
        }
    }

    private void deliver() {
        BDLocation location = readFix();
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    /**
     * Builds the current fix from the asset and the saved settings.
     */
    private BDLocation readFix() {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(ASSET)) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // no asset: only the settings count
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String key : new String[]{"latitude", "longitude", "radius", "city", "addrStr", "buildingName"}) {
            String v = sp.getString(key, null);
            if (v != null) {
                p.setProperty(key, v);
            }
        }

        BDLocation loc = new BDLocation();
        loc.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        try {
            double lat = Double.parseDouble(p.getProperty("latitude", "").trim());
            double lng = Double.parseDouble(p.getProperty("longitude", "").trim());
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            loc.setRadius(Float.parseFloat(p.getProperty("radius", "0").trim()));
        } catch (NumberFormatException e) {
            return loc;
        }
        // 地址只在 addrType 为 all 时返回
        if ("all".equals(option.getAddrType())) {
            loc.setCity(emptyToNull(p.getProperty("city")));
            loc.setAddrStr(emptyToNull(p.getProperty("addrStr")));
            loc.setBuildingName(emptyToNull(p.getProperty("buildingName")));
        }
        return loc;
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
