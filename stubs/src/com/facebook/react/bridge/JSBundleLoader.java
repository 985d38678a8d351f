// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * Where the JavaScript bundle comes from: a file or an asset. The bundle is only located here, not
 * run.
 */
public abstract class JSBundleLoader {

    public static final String ASSETS_PREFIX = "assets://";

    public static JSBundleLoader createFileLoader(final String fileName) {
        return new JSBundleLoader() {
            @Override
            public String getSourceUrl() {
                return fileName;
            }
        };
    }

    public static JSBundleLoader createAssetLoader(Context context, String assetUrl, boolean loadSynchronously) {
        final String url = assetUrl.startsWith(ASSETS_PREFIX) ? assetUrl : ASSETS_PREFIX + assetUrl;
        return new JSBundleLoader() {
            @Override
            public String getSourceUrl() {
                return url;
            }
        };
    }

    /**
     * The file path or assets:// url of the bundle.
     */
    public abstract String getSourceUrl();
}
