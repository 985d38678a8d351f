/*
 * Reads the display width and height in pixels from the DisplayMetrics of the given Context's
 * resources; each call reads them again, and nothing is cached.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 屏幕宽度，同 getScreenWidth
     */
    public static int getWight(Context context) {
        return getScreenWidth(context);
    }
}
