/*
 * One-shot listener that saves a location fix into the "configs" SharedPreferences, updates
 * GlobalVar city and location state, and then notifies an optional LocationResult. It unregisters
 * itself from LocationManager first, so it handles one fix per registration. Each of the three
 * outcomes (no fix, a fix without city or address, a full fix) applies its edits before calling
 * back.
 */
package com.dorremex.locationmodule.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.manager.LocationManager;

/**
 * 修改sharepref中的值
 */
public class EditSharePrefListener implements BDLocationListener {

    /**
     * Optional callback set through setLocalResultAddr. Every path checks it for null before
     * calling it.
     */
    private LocationResult localResult;

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.e("Main:MyLocation", "start");
        SharedPreferences sp_location = BaseApplication.bsnContext.get().getSharedPreferences("configs", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor_location = sp_location.edit();
        // Removed before any other work, so later periodic fixes from the shared client do not
        // rewrite the preferences.
        LocationManager.getInstence().unRegisterListener(this);
        if (location == null) {
            editor_location.putString("lat", "0");
            editor_location.putString("lng", "0");
            editor_location.apply();
            GlobalVar.isLocationOpen = false;
            if (localResult != null)
                localResult.getResult();
            XLog.e("location", "null");
            return;
        }
        String city = location.getCity();
        String addr = location.getAddrStr();
        // Without a city or address, the stored and global city fall back to a fixed default name
        // and category id, and the coordinates are stored as "0".
        if (city == null || addr == null) {
            GlobalVar.CurSelectedCityName = "宁波市";
            GlobalVar.CurCategoryId = "3c0d5cb2-0447-4074-abe1-a0a7014286cd";
            editor_location.putString("city_lo", "宁波市");
            editor_location.putString("addr_lo", "宁波市");
            editor_location.putString("lat", "0");
            editor_location.putString("lng", "0");
            editor_location.apply();
            GlobalVar.isLocationOpen = false;
            XLog.e("location", "没有城市名称和地址");
            if (localResult != null)
                localResult.getResult();
            return;
        }
        XLog.e("location", city);
        GlobalVar.isLocationOpen = true;
        // The city and cityid keys are only read here. A stored value wins over the default, while
        // the detected city goes to the separate city_lo and addr_lo keys.
        String city_sp = sp_location.getString("city", "");
        String cityid_sp = sp_location.getString("cityid", "");
        if (!TextUtils.isEmpty(city_sp)) {
            GlobalVar.CurSelectedCityName = city_sp;
            GlobalVar.CurCategoryId = cityid_sp;
        } else {
            GlobalVar.CurSelectedCityName = "宁波市";
            GlobalVar.CurCategoryId = "3c0d5cb2-0447-4074-abe1-a0a7014286cd";
        }
        editor_location.putString("city_lo", city);
        editor_location.putString("addr_lo", addr);
        try {
            // Doubles are stored as strings through concatenation, so 29.87 becomes "29.87".
            editor_location.putString("lat", location.getLatitude() + "");
            editor_location.putString("lng", location.getLongitude() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor_location.apply();

        if (localResult != null)
            localResult.getResult();
    }

    public void setLocalResultAddr(LocationResult localResult) {
        this.localResult = localResult;
    }

    public interface LocationResult {
        void getResult();
    }
}
