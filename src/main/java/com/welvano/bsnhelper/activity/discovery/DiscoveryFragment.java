/*
 * Fragment hosting the React Native "DiscoveryView" screen, with a one-time guidance overlay and a
 * delayed ReactPatchUpgreadManager run for index.android.bundle. initDate mounts the view and
 * decides whether the overlay shows, and getDate schedules the update. bindEvent wires the overlay
 * and the refresh header. onDestroy cancels "react"-tagged requests and stops the manager.
 */
package com.welvano.bsnhelper.activity.discovery;

import android.os.Handler;
import android.view.View;

import com.welvano.bsnhelper.activity.react.ReactImpl;
import com.welvano.bsnhelper.activity.react.ReactPatchUpgreadManager;
import com.welvano.bsnhelper.view.ReactBaseFragment;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.opensdk.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class DiscoveryFragment extends ReactBaseFragment {

    private static final String JS_BUNDLE_VIEW_MOUDLE = "DiscoveryView";
    private ReactPatchUpgreadManager mUpgreadManager;
    private MPrefer mPrefer;

    @Override
    protected void initDate() {
        ReactImpl.initView(getReactRootView(), JS_BUNDLE_VIEW_MOUDLE, mReactInstanceManager);
        mPrefer = new MPrefer(getActivity(), "guidance");
        // The flag is keyed by this class name in the "guidance" preferences and defaults to
        // false, so the overlay appears until a tap stores true.
        if (!mPrefer.readBoolean(DiscoveryFragment.class.getName(), false)) {
            getGuidanceView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getDate() {
        mUpgreadManager = new ReactPatchUpgreadManager(mReactInstanceManager);
        mUpgreadManager.setBundleName("index.android.bundle");
        mUpgreadManager.setsetRarOrZipName( "IndexBundle");
        // startUpdate runs 1000 ms later on the thread whose Looper this Handler was created with.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
    protected void destoryPre() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("react");
        // mUpgreadManager is only set in getDate, so it can still be null if the fragment is
        // destroyed before then.
        if (mUpgreadManager != null) {
            mUpgreadManager.onDestory();
        }
    }

    @Override
    protected void bindEvent() {
        getGuidanceView().setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                mPrefer.save(DiscoveryFragment.class.getName(), true);
                view.setVisibility(View.GONE);
                // Besides being hidden, the overlay is made non-focusable so it no longer takes
                // focus.
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            }
        });
        getRefreshView().setLastUpdateTimeRelateObject(this);
        getRefreshView().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads nothing; the header just closes after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshView().refreshComplete();
                    }
                }, 500);
            }
        });
        getRefreshView().setEnabled(false);
    }

    @Override
    protected String setTitleName() {
        return "发现";
    }
}
