/*
 * Application that, on start, keeps the app context in a static soft reference and initializes
 * Router. Static helpers read resources and strings through that reference and lazily fetch a
 * shared AppManager.
 */
package com.dorremex.appcontroller.base.app;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.chenenyu.router.Router;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.AppManager;

import java.lang.ref.SoftReference;

public class BaseApplication extends MultiDexApplication {
    private static AppManager mAppManager;
    public static SoftReference<Context> bsnContext;//软引用


    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before getResourse or readString, which call bsnContext.get() without a null
        // check.
        bsnContext = new SoftReference<>(this.getApplicationContext());
        initRouter();
    }

    /**
     * 初始化Router
     */
    private void initRouter() {
        Router.initialize(this, true);
    }

    public static Resources getResourse() {
        return bsnContext.get().getResources();
    }

    public static String readString(int id) {
        return bsnContext.get().getString(id);
    }

    public static AppManager getAppManager() {
        // Fetched on the first call and cached in the static field for later calls.
        if (mAppManager == null) {
            mAppManager = AppManager.getAppManager();
        }
        return mAppManager;
    }

    /**
     * 依据调试标志决定运行环境
     */
    @NonNull
    protected GlobalVar.RunTimeHttp getRunTimeGlobal(boolean isDebug) {
        GlobalVar.RunTimeHttp rumTime;
        // Debug maps to TESTING; anything else maps to RELEASE.
        if (isDebug) {
            rumTime = GlobalVar.RunTimeHttp.TESTING;
        } else {
            rumTime = GlobalVar.RunTimeHttp.RELEASE;
        }
        return rumTime;
    }
}
