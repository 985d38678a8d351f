/*
 * Switches a React Native instance to a bundle file on disk. It checks the manager and the file,
 * replaces the manager's private bundle loader by reflection, and asks the manager to rebuild its
 * context in the background. Every failure is logged and returned from, never thrown.
 */
package com.welvano.bsnhelper.activity.react;

import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;

import java.lang.reflect.Field;

/**
 * RN 热更新：让 ReactInstanceManager 改用下载到本地的 bundle 并重建 React 上下文
 */
public class RNUtils {
    private static final String TAG = "RNUtils";

    private RNUtils() {
    }

    /**
     * @param manager    要重载的实例
     * @param bundlePath 新 bundle 的本地路径
     * @param sourceUrl  bundle 的来源（本地路径），仅记录
     */
    public static void onJSBundleLoadedFromServer(ReactInstanceManager manager, String bundlePath, String sourceUrl) {
        if (manager == null) {
            XLog.e(TAG, "ReactInstanceManager 为空");
            return;
        }
        if (StringUtil.isEmpty(bundlePath) || !FileUtils.isFileExists(bundlePath)) {
            XLog.e(TAG, "bundle 不存在: " + bundlePath);
            return;
        }
        try {
            // ReactInstanceManager 没有公开的 setter，只能替换 mBundleLoader
            Field field = manager.getClass().getDeclaredField("mBundleLoader");
            field.setAccessible(true);
            field.set(manager, JSBundleLoader.createFileLoader(bundlePath));
            // Must come after the field is set, or the rebuilt context would still load the old
            // bundle.
            manager.recreateReactContextInBackground();
            XLog.w(TAG, "reload bundle from " + sourceUrl);
        } catch (Exception e) {
            XLog.e(TAG, "reload bundle failed: " + e.getMessage());
        }
    }
}
