/*
 * Tints the status bar from a colour resource, or hands the bar back to the system background.
 */
package com.dorremex.appcontroller.utils.systembar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class AppSystembar {

    private AppSystembar() {
    }

    /**
     * on 为 true 时把状态栏染成 colorRes，为 false 时恢复系统默认（5.0 以下系统不变）
     */
    public static void setSystemBar(boolean on, Activity activity, Window window, @ColorRes int colorRes) {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || window == null) {
            return;
        }
        if (on) {
            // The colour shows only once translucency is off and the window draws the system bar
            // backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        } else {
            // Only the flag is cleared; the colour set earlier stays on the window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
