// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of ReactInstanceManager. An application and a bundle (file, asset or main module name)
 * are required.
 */
public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;
    private String mJSBundleAssetUrl;
    private String mJSBundleFile;
    private String mJSMainModuleName;
    private LifecycleState mInitialLifecycleState;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    /**
     * Bundle in the app's assets, e.g. "index.android.bundle".
     */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mJSBundleAssetUrl = bundleAssetName == null ? null : JSBundleLoader.ASSETS_PREFIX + bundleAssetName;
        return this;
    }

    /**
     * Bundle file path; an "assets://" path names an asset.
     */
    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        if (jsBundleFile != null && jsBundleFile.startsWith(JSBundleLoader.ASSETS_PREFIX)) {
            mJSBundleAssetUrl = jsBundleFile;
            mJSBundleFile = null;
        } else {
            mJSBundleFile = jsBundleFile;
        }
        return this;
    }

    /**
     * Bundle name on the development server.
     */
    public ReactInstanceManagerBuilder setJSMainModuleName(String jsMainModuleName) {
        mJSMainModuleName = jsMainModuleName;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    /**
     * No developer support (dev server, red box) here.
     */
    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (mJSBundleFile == null && mJSBundleAssetUrl == null && mJSMainModuleName == null) {
            throw new IllegalStateException("Either MainModuleName or JS Bundle File needs to be provided");
        }
        if (mInitialLifecycleState == null) {
            throw new IllegalStateException("Initial lifecycle state was not set");
        }
        JSBundleLoader loader = null;
        if (mJSBundleFile != null) {
            loader = JSBundleLoader.createFileLoader(mJSBundleFile);
        } else if (mJSBundleAssetUrl != null) {
            loader = JSBundleLoader.createAssetLoader(mApplication, mJSBundleAssetUrl, false);
        }
        return new ReactInstanceManager(mApplication, loader, mPackages, mInitialLifecycleState);
    }
}
