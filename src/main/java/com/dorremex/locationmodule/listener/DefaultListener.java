/*
 * Takes each location fix, records it as LocationManager's current location, and sends a local
 * "share_location" broadcast carrying lon and lat, while holding back repeats of an unchanged
 * position.
 */
package com.dorremex.locationmodule.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.locationmodule.manager.LocationManager;

public class DefaultListener implements BDLocationListener {
	private static final int MAX_PASSTIME = 10;
	private int passtime = 0;

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			double lon = bdLocation.getLongitude();
			double lat = bdLocation.getLatitude();
			BDLocation oldLoc = LocationManager.getInstence().curloc;
			// Identical coordinates are skipped until passtime reaches MAX_PASSTIME. The 11th
			// consecutive repeat (passtime 10, where 10 < 10 fails) is broadcast again and resets
			// the count. The first fix always broadcasts because curloc is still null.
			if (oldLoc != null && oldLoc.getLatitude() == lat
					&& oldLoc.getLongitude() == lon && passtime < MAX_PASSTIME) {
				passtime++;
			} else {
				passtime = 0;
				LocationManager.getInstence().curloc = bdLocation;
				Intent intent = new Intent("share_location");
				intent.putExtra("lon", lon);
				intent.putExtra("lat", lat);
				LocalBroadcastManager.getInstance(
					BaseApplication.bsnContext.get()).sendBroadcast(intent);
			}
		}
	}

}
