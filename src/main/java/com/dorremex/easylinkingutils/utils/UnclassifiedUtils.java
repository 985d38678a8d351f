/*
 * Static helpers that cannot be instantiated. The one shown reports whether a service with a given
 * class name appears among running services.
 */
package com.dorremex.easylinkingutils.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UnclassifiedUtils {
    /**
     * Throwing here stops even reflective instantiation.
     */
    private UnclassifiedUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 判断一个服务是否已经运行
     *
     * @param className 服务名称
     * @return {@code true:} 已经运行 {@code false:} 未运行
     */
    public static boolean isRunningService(Context context, String className) {
        // Asks for up to 1000 running services. On recent Android versions this returns only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(1000);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            // className must be the full class name and non-null, because it is compared with
            // equals.
            if (className.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
