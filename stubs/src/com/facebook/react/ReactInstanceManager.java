// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one React instance: makes its context from the packages' native modules when a root view
 * starts, and forwards the host activity's lifecycle to it. Making the context is quick here (no
 * bundle is run), so it happens at once on the calling thread.
 */
public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    // replaced by hot-update code through reflection, as with the real library
    private JSBundleLoader mBundleLoader;
    private LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private boolean mInBackPressed;

    ReactInstanceManager(Application application, JSBundleLoader bundleLoader, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState) {
        mApplication = application;
        mBundleLoader = bundleLoader;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Drops the current context (its modules are told) and makes a new one from the current bundle
     * loader.
     */
    public synchronized void recreateReactContextInBackground() {
        ReactContext old = mCurrentReactContext;
        if (old != null) {
            old.destroy();
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.initializeWithInstance(new CatalystInstanceImpl(modules,
                mBundleLoader == null ? null : mBundleLoader.getSourceUrl()));
        mCurrentReactContext = reactContext;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
    }

    void attachRootView(ReactRootView rootView) {
        if (mCurrentReactContext == null) {
            recreateReactContextInBackground();
        }
    }

    /**
     * The context JavaScript would run in; null until a root view starts.
     */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Pauses only when activity is the current host.
     */
    public void onHostPause(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mDefaultBackButtonImpl = null;
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    /**
     * Destroys only when activity is the current host.
     */
    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mDefaultBackButtonImpl = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
        mCurrentActivity = null;
    }

    /**
     * No JavaScript is there to handle Back, so the default handler runs (once; a handler that
     * calls back into this method is not run again).
     */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler = mDefaultBackButtonImpl;
        if (handler != null && !mInBackPressed) {
            mInBackPressed = true;
            try {
                handler.invokeDefaultOnBackPressed();
            } finally {
                mInBackPressed = false;
            }
        }
    }
}
