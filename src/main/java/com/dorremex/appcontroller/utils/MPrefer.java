/*
 * Wraps one private SharedPreferences file for boolean and string values; every write opens its
 * own editor and applies it.
 */
package com.dorremex.appcontroller.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装，文件名原样使用（与直接用 getSharedPreferences 读写的是同一文件）
 */
public class MPrefer {

    private SharedPreferences mPreferences;

    public MPrefer(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void save(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时为 false
     */
    public boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String readString(String key, String defValue) {
        // Returns defValue when the key has never been saved.
        return mPreferences.getString(key, defValue);
    }

    /**
     * 清空本文件
     */
    public void removeAll() {
        mPreferences.edit().clear().apply();
    }
}
