/*
 * Builds a device identifier by falling back through several sources, and can end the app's own
 * process.
 */
package com.dorremex.easylinkingutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 系统相关
 */
public class SystemUtil {
    private static final String SP_FILE = "easylinking_device";
    private static final String SP_KEY = "device_id";

    private SystemUtil() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 设备标识：IMEI；没有权限或没有电话模块时用 ANDROID_ID；
     * 都拿不到时生成一个并保存，以后一直用它。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限
            id = null;
        }
        // Each source is tried only when the previous one gave null or an empty string.
        if (StringUtil.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        if (StringUtil.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            id = sp.getString(SP_KEY, null);
            // A stored value is reused first, so the generated id stays the same across launches
            // until app data is cleared; it is a random UUID with the dashes removed, 32 hex
            // characters.
            if (StringUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background, but the in-memory preferences already hold the
                // value, so a second call made before the write finishes reads it back.
                sp.edit().putString(SP_KEY, id).apply();
            }
        }
        return id;
    }

    /**
     * 结束本应用的进程
     */
    public static void kill(Context context) {
        // killProcess on myPid ends this process at once, without running activity lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
