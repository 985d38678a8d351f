// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Not part of the Baidu SDK: the places file that the stand-in searches (PoiSearch,
 * SuggestionSearch, GeoCoder) answer from, instead of Baidu's servers. It is the asset
 * "baidu_places.json": {"places":[{"uid","name","address","city","district","lat","lng"}]},
 * coordinates in bd09ll. It is read once, on first use.
 */
public final class LocalPlaces {
    public static final String ASSET = "baidu_places.json";
    private static final double EARTH_RADIUS = 6378137.0;

    private static List<Place> places;
    private static Context appContext;
    private static Handler main;

    private LocalPlaces() {
    }

    /**
     * One entry of the places file.
     */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String uid, String name, String address, String city, String district, LatLng location) {
            this.uid = uid;
            this.name = name;
            this.address = address;
            this.city = city;
            this.district = district;
            this.location = location;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    /**
     * Sets the context the places file is read with; without it the running application is used.
     */
    public static synchronized void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Runs r on the main thread, after the current call returns (search results arrive so). */
    public static void post(Runnable r) {
        synchronized (LocalPlaces.class) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
        }
        main.post(r);
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    /**
     * Places whose name, address or district contain every word of keyword (case-insensitive),
     * limited to city when city is not empty ("宁波" and "宁波市" are the same city). Name matches
     * come before address-only matches; otherwise the file's order is kept.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> nameHits = new ArrayList<>();
        List<Place> otherHits = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return nameHits;
        }
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Place p : all()) {
            if (!sameCity(city, p.city)) {
                continue;
            }
            String name = lower(p.name);
            String all = name + " " + lower(p.address) + " " + lower(p.district) + " " + lower(p.city);
            boolean inName = true;
            boolean inAll = true;
            for (String w : words) {
                inName &= name.contains(w);
                inAll &= all.contains(w);
            }
            if (inName) {
                nameHits.add(p);
            } else if (inAll) {
                otherHits.add(p);
            }
        }
        nameHits.addAll(otherHits);
        return nameHits;
    }

    /**
     * Places within radius metres of point, nearest first.
     */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> result = new ArrayList<>();
        for (Place p : all()) {
            if (distance(point, p.location) <= radius) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return result;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static boolean sameCity(String wanted, String city) {
        if (wanted == null || wanted.trim().isEmpty()) {
            return true;
        }
        return normCity(wanted).equals(normCity(city));
    }

    private static String normCity(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        Context context = context();
        if (context == null) {
            return list;
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.optString("uid", String.valueOf(i)), o.optString("name"),
                        o.optString("address"), o.optString("city"), o.optString("district"),
                        new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.unmodifiableList(list);
    }

    private static synchronized Context context() {
        if (appContext == null) {
            try {
                // the running Application, as the real SDK's SDKInitializer would have been given
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }
}
