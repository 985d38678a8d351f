/*
 * Writes one int into a named private SharedPreferences file; apply saves to memory at once and to
 * disk in the background, so a failed write is not reported.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;

/**
 * SharedPreferences
 */
public class SPUtils {

    private SPUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 在 spName 文件中保存 int
     */
    public static void putInt(Context context, String spName, String key, int value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
