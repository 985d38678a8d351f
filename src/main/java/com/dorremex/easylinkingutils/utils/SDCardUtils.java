/*
 * Reports whether primary external storage is mounted and returns its root path with a trailing
 * separator, so callers can append a file name directly.
 */
package com.dorremex.easylinkingutils.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡
 */
public class SDCardUtils {

    private SDCardUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * SD 卡是否已挂载可用
     */
    public static boolean isSDCardEnable() {
        // A read-only mount reports a different state, so it returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD 卡根目录，以分隔符结尾，例如 "/storage/emulated/0/"
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
