// Stand-in for FlycoSystemBar (com.flyco.systembar), written from this app's callers.
package com.flyco.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class SystemBarHelper {

    private SystemBarHelper() {
    }

    /**
     * Paints the activity's status bar in the colour (Lollipop on; older systems keep theirs).
     */
    public static void tintStatusBar(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }
}
