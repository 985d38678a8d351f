/*
 * Builds one React Native instance manager for the app and starts named JS components in root
 * views. initReactInstanceManager must run before either initView overload. It uses a bundle file
 * in the RN update cache directory when one is there, and otherwise the bundle packaged in assets.
 * Each initView overload then starts a component by name on that manager, in a new view or in one
 * the caller already has.
 */
package com.welvano.bsnhelper.activity.react;

import android.app.Application;
import android.content.Context;

import com.welvano.bsnhelper.activity.demand.react.module.DemandHomePackage;
import com.welvano.bsnhelper.activity.discovery.react.reactmodule.DiscoveryHomePackage;
import com.welvano.bsnhelper.base.BsnApp;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.dorremex.appcontroller.global.CachePathNew;
import com.dorremex.easylinkingutils.utils.FileUtils;

public class ReactImpl {


    /**
     * This name serves as the JS main module name and as the file name looked up in both the
     * update cache and assets, so a downloaded bundle must carry exactly this name to be chosen.
     */
    public static final String JS_BUNDLE_LOCAL_FILE_NAME = "index.android.bundle";
    public static final String JS_ZIP_RAR_FILE_NAME = "IndexBundle";

    /**
     * 初始化react实例
     */
    public static ReactInstanceManager initReactInstanceManager() {

        String JS_BUNDLE_REACT_UPDATE_PATH = CachePathNew.getRNUpdateCachePath(BsnApp.bsnContext.get());
        String JS_BUNDLE_LOCAL_PATH = JS_BUNDLE_REACT_UPDATE_PATH + JS_BUNDLE_LOCAL_FILE_NAME;
        ReactInstanceManagerBuilder mManagerBuilder = ReactInstanceManager.builder()
                .setApplication((Application) BsnApp.bsnContext.get())
                .setJSMainModuleName(JS_BUNDLE_LOCAL_FILE_NAME)
                .addPackage(new MainReactPackage())
                .addPackage(new DiscoveryHomePackage())
                .addPackage(new DemandHomePackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        // The file check runs only while this builder is set up, so a bundle written to the cache
        // afterwards is not picked up by the manager returned here.
        if (FileUtils.isFileExists(JS_BUNDLE_LOCAL_PATH)){
            mManagerBuilder.setJSBundleFile(JS_BUNDLE_LOCAL_PATH);
        }else {
            mManagerBuilder.setBundleAssetName(JS_BUNDLE_LOCAL_FILE_NAME);
        }
        return mManagerBuilder.build();
    }

    /**
     * Passing null launch options starts the component with no initial props.
     */
    public static ReactRootView initView(Context context, String viewName, ReactInstanceManager mReactInstanceManager){
        ReactRootView tReactRootView = new ReactRootView(context);
        tReactRootView.startReactApplication(mReactInstanceManager, viewName, null);
        return tReactRootView;
    }
    /**
     * Same as above, but it starts the component in a root view the caller already holds and
     * returns that view.
     */
    public static ReactRootView initView(ReactRootView tReactRootView, String viewName, ReactInstanceManager mReactInstanceManager){
        tReactRootView.startReactApplication(mReactInstanceManager, viewName, null);
        return tReactRootView;
    }
}
