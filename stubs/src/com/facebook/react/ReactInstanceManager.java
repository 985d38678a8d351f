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
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one React instance: makes its context from the packages' native modules, forwards the host
 * activity's lifecycle to it and keeps the root views attached. Making the context is quick here
 * (no bundle is run), so it happens at once on the calling thread.
 */
public class ReactInstanceManager {

    /**
     * Told each time a new React context is ready.
     */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModuleName;
    private final boolean mUseDeveloperSupport;
    // replaced by hot-update code through reflection, as with the real library
    private JSBundleLoader mBundleLoader;
    private LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private boolean mInBackPressed;
    private final List<ReactRootView> mAttachedRootViews = new CopyOnWriteArrayList<>();
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();

    ReactInstanceManager(Application application, JSBundleLoader bundleLoader, String jsMainModuleName,
                         List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialLifecycleState) {
        mApplication = application;
        mBundleLoader = bundleLoader;
        mJSMainModuleName = jsMainModuleName;
        mPackages = new ArrayList<>(packages);
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /**
     * Makes the first React context; later calls do nothing (use recreateReactContextInBackground).
     */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            return;
        }
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    /**
     * Drops the current context (its modules are told) and makes a new one from the current bundle
     * loader, then re-attaches the root views.
     */
    public synchronized void recreateReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        tearDownReactContext();
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        CatalystInstanceImpl catalystInstance = new CatalystInstanceImpl(modules,
                mBundleLoader == null ? null : mBundleLoader.getSourceUrl());
        reactContext.initializeWithInstance(catalystInstance);
        for (NativeModule module : catalystInstance.getNativeModules()) {
            module.initialize();
        }
        mCurrentReactContext = reactContext;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    private void tearDownReactContext() {
        ReactContext old = mCurrentReactContext;
        mCurrentReactContext = null;
        if (old != null) {
            if (mLifecycleState == LifecycleState.RESUMED) {
                old.onHostPause();
            }
            old.onHostDestroy();
            old.destroy();
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public String getSourceUrl() {
        return mBundleLoader == null ? null : mBundleLoader.getSourceUrl();
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    public void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
        if (!mHasStartedCreatingInitialContext) {
            createReactContextInBackground();
        }
    }

    public void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public Collection<ReactRootView> getAttachedRootViews() {
        return new ArrayList<>(mAttachedRootViews);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
        if (mLifecycleState == LifecycleState.RESUMED) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
            ReactContext context = mCurrentReactContext;
            if (context != null) {
                context.onHostPause();
            }
        }
    }

    /**
     * Pauses only when activity is the current host.
     */
    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        mDefaultBackButtonImpl = null;
        if (mLifecycleState == LifecycleState.RESUMED) {
            onHostPause();
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    /**
     * Destroys only when activity is the current host.
     */
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /**
     * No JavaScript is there to handle Back, so the default handler runs (once; a handler that
     * calls back into this method is not run again).
     */
    public void onBackPressed() {
        if (mInBackPressed) {
            return;
        }
        DefaultHardwareBackBtnHandler handler = mDefaultBackButtonImpl;
        if (handler != null) {
            mInBackPressed = true;
            try {
                handler.invokeDefaultOnBackPressed();
            } finally {
                mInBackPressed = false;
            }
        }
    }

    public void destroy() {
        tearDownReactContext();
        mAttachedRootViews.clear();
        mHasStartedCreatingInitialContext = false;
        mCurrentActivity = null;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public boolean getDevSupportEnabled() {
        return mUseDeveloperSupport;
    }
}
