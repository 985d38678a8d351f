// Stand-in for the Aliyun VOD player view's utils (com.aliyun.vodplayerview.utils.ScreenUtils).
package com.aliyun.vodplayerview.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    /**
     * Screen width in pixels (the SDK spells it "Wight").
     */
    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
