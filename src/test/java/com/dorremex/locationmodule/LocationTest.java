/*
 * Checks the location service with LocationManager, the shared singleton, and the two map screens.
 * The first test registers a local broadcast receiver and a one-shot EditSharePrefListener, starts
 * the manager and asks for a location. It then waits until both have seen the fix and reads what
 * was stored in the "configs" preferences. The other tests open MapShowLocationActivity with bad
 * and good points, and pick a place on MapSearchActivity while the manager runs.
 */
package com.dorremex.locationmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.locationmodule.addr.MapSearchActivity;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import android.widget.ListView;
import com.dorremex.locationmodule.addr.MapShowLocationActivity;
import com.dorremex.locationmodule.listener.EditSharePrefListener;
import com.dorremex.locationmodule.manager.LocationManager;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The location service and the one-shot locate over the location device stand-in
 * (assets/baidu_location.properties), and the map that shows a place.
 */
public class LocationTest extends AppTestBase {

    /** A fix is broadcast as share_location and the one-shot listener stores it in "configs". */
    @Test
    public void locateBroadcastsAndStoresTheFix() {
        Context app = RuntimeEnvironment.getApplication();
        // Arrays let the receiver and the lambda write results that the test reads after waiting.
        final double[] shared = new double[1];
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                shared[0] = i.getDoubleExtra("lat", 0);
            }
        };
        // Registered before the manager starts, so the first broadcast is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(r, new IntentFilter("share_location"));
        final boolean[] done = new boolean[1];
        EditSharePrefListener once = new EditSharePrefListener();
        // The callback runs once the listener has written the fix to the preferences.
        once.setLocalResultAddr(() -> done[0] = true);
        LocationManager m = LocationManager.getInstence();
        // The manager is a singleton shared with other tests, so a fix left over by an earlier
        // test would otherwise suppress this broadcast.
        m.curloc = null;   // a fix is shared when it differs from the last one
        m.registerListener(once);
        // start() comes before requestLocation(), which asks for a fix from the running service.
        m.start();
        m.requestLocation();
        // Waits for both the stored fix and the broadcast; 0 means no broadcast yet, because
        // getDoubleExtra's default is 0.
        waitFor("fix", () -> done[0] && shared[0] != 0);
        // The manager is stopped and the receiver removed before the asserts, so a failing assert
        // does not leave them running.
        m.stop();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(r);
        assertEquals(29.8148, shared[0], 1e-9);
        SharedPreferences p = app.getSharedPreferences("configs", Context.MODE_PRIVATE);
        assertEquals("宁波市", p.getString("city_lo", ""));
        assertEquals("浙江省宁波市鄞州区天童南路", p.getString("addr_lo", ""));
        // The latitude is stored as a string, not as a number.
        assertEquals("29.8148", p.getString("lat", ""));
        assertTrue(GlobalVar.isLocationOpen);
    }

    /** A malformed point is refused; navigating needs the Baidu Map app, which is not installed. */
    @Test
    public void showPlaceAndNavigate() {
        Intent bad = new Intent(RuntimeEnvironment.getApplication(), MapShowLocationActivity.class)
                .putExtra(MapShowLocationActivity.LOCATION, "north").putExtra(MapShowLocationActivity.LOCATION_NAME, "x");
        // "north" is not a "lat,lng" pair, so the screen toasts its failure while setting up.
        Robolectric.buildActivity(MapShowLocationActivity.class, bad).setup();
        assertEquals("获取位置失败", ShadowToast.getTextOfLatestToast());
        // A point is written as latitude then longitude, separated by a comma.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MapShowLocationActivity.class)
                .putExtra(MapShowLocationActivity.LOCATION, "29.87,121.55").putExtra(MapShowLocationActivity.LOCATION_NAME, "Tianyi Square");
        MapShowLocationActivity show = Robolectric.buildActivity(MapShowLocationActivity.class, in).setup().get();
        // The navigation button opens a confirm dialog; its positive button tries to start the map
        // app.
        show.findViewById(R.id.iv_daohang).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("未安装百度地图，无法导航", ShadowToast.getTextOfLatestToast());
    }

    /** The map opens on the current fix with the places around it; a picked place comes back as "name·address" with its city and point. */
    @Test
    public void pickAPlaceOnTheMap() {
        LocationManager m = LocationManager.getInstence();
        // The manager starts before the map opens, so the screen can centre on a fix and list the
        // places around it.
        m.start();
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        final ListView places = map.findViewById(R.id.lv_address);
        // More than one row must load before row 1 can be picked.
        waitFor("places nearby", () -> places.getAdapter().getCount() > 1);
        // Stopped before the pick so that no new fix reloads the list under the tap.
        m.stop();
        // Picks the row at position 1.
        places.performItemClick(null, 1, 1);
        map.findViewById(R.id.tv_submit).performClick();
        assertTrue(map.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(map).getResultCode());
        Intent picked = org.robolectric.Shadows.shadowOf(map).getResultIntent();
        // The place name doubles as the failure message, so a failed check shows what came back.
        assertTrue(MapSearchImpl.getPlaceName(picked), MapSearchImpl.getPlaceName(picked).contains("·"));
        assertEquals("宁波市", MapSearchImpl.getCity(picked));
        // A tolerance of 0.05 degrees allows the picked place to sit near, not exactly on, the
        // fix.
        assertEquals(29.8, MapSearchImpl.getLL(picked).latitude, 0.05);
    }
}
