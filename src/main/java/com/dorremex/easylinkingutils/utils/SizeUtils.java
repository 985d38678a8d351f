/*
 * Converts dp and sp to pixels using the density and scaledDensity of the given Context.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px（四舍五入）
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
