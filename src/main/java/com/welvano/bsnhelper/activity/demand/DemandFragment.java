/*
 * Hosts the order page as a React Native view inside a fragment, using the base fragment's hook
 * methods. initDate mounts the JS module named by JS_BUNDLE_VIEW_MOUDLE into the React root view.
 * getDate creates the patch upgrade manager with its bundle and archive names and calls
 * startUpdate one second later on the main thread. The pull-to-refresh handler and onDestroy both
 * use that manager, so they rely on getDate having run. onDestroy also cancels OkHttp requests
 * tagged "react".
 */
package com.welvano.bsnhelper.activity.demand;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.welvano.bsnhelper.activity.react.ReactImpl;
import com.welvano.bsnhelper.activity.react.ReactPatchUpgreadManager;
import com.welvano.bsnhelper.view.ReactBaseFragment;
import com.dorremex.opensdk.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 订单页面
 */
public class DemandFragment extends ReactBaseFragment {


    /**
     * Module name handed to ReactImpl.initView together with the root view and the shared React
     * instance manager.
     */
    private static final String JS_BUNDLE_VIEW_MOUDLE = "DemandView";

    /**
     * Stays null until getDate runs, which is why onDestroy checks it before releasing it.
     */
    private ReactPatchUpgreadManager mUpgreadManager;


    @Override
    protected String setTitleName() {
        return "订单";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending OkHttp call that was started with the "react" tag, so no response
        // arrives after the fragment is gone.
        OkHttpUtils.getInstance().cancelTag("react");

        if (mUpgreadManager != null){
            mUpgreadManager.onDestory();
        }
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        ReactImpl.initView(getReactRootView(), JS_BUNDLE_VIEW_MOUDLE, mReactInstanceManager);
    }

    @Override
    protected void getDate() {
        mUpgreadManager = new ReactPatchUpgreadManager(mReactInstanceManager);
        // The bundle file name and the archive name are set before startUpdate is posted, so the
        // manager has both by the time the delayed call runs.
        mUpgreadManager.setBundleName("index.android.bundle");
        mUpgreadManager.setsetRarOrZipName("IndexBundle");

        // 延迟一秒后开始检查更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the Handler's looper one second after getDate, so the update check does
                // not start in the same pass that creates the manager.
                mUpgreadManager.startUpdate();
            }
        }, 1000);


    }

    @Override
    protected void initCustomer() {
        super.initCustomer();
    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {

        getRefreshView().setLastUpdateTimeRelateObject(this);
        getRefreshView().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh work is posted 500 ms later; refreshComplete is called in the same
                // runnable, so the refresh header stays visible for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The root view is emptied before refresh so that old React content does
                        // not stay on screen while the manager reloads.
                        getReactRootView().removeAllViews();
                        mUpgreadManager.refresh();
                        getRefreshView().refreshComplete();
                    }
                }, 500);

            }


        });

        // Pull-to-refresh is turned off right after its handler is installed, so onRefreshBegin
        // only fires if something enables the view again.
        getRefreshView().setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 2100 is handled, which is the code
        // DemandHomeModule.goToDiscoveryInfo uses; in that case the refresh handler is bound
        // again.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 2100) {
                    bindEvent();
                }
                break;
        }
    }
}
