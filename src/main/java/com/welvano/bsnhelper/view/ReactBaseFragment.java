/*
 * Abstract fragment that hosts a React Native root view under a title bar inside a pull-to-refresh
 * frame. onCreate gets a ReactInstanceManager from ReactImpl. The pause, resume and destroy
 * callbacks then pass the host lifecycle on to it, and resume also registers this fragment as the
 * back-button handler. Subclasses supply the title through setTitleName and reach the bound views
 * through the protected getters.
 */
package com.welvano.bsnhelper.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.react.ReactImpl;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.dorremex.appcontroller.base.view.BaseAppFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * react基类fragment
 */
public abstract class ReactBaseFragment extends BaseAppFragment implements DefaultHardwareBackBtnHandler {
    /**
     * Null until onCreate runs; every lifecycle call that forwards to it checks for null first.
     */
    protected ReactInstanceManager mReactInstanceManager;
    /**
     * These fields are filled in by ReactBaseFragment_ViewBinding and set back to null on unbind,
     * so they are usable only between those two points.
     */
    @BindView(R.id.rrt_container)
    ReactRootView mRrtContainer;
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R.id.img_guidance)
    ImageView guidanceView;
    @BindView(R.id.tv_title)
    TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = ReactImpl.initReactInstanceManager();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected int setLayout() {
        return R.layout.base_react_frament_layout;
    }

    @Override
    protected void initCustomer() {
        // Calls the subclass hook, so setTitleName must be ready to answer once the views are
        // bound.
        titleView.setText(setTitleName());
    }

    /**
     * 实现功能：设置标题名称
     */
    protected abstract String setTitleName();

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this makes invokeDefaultOnBackPressed the fallback when React does not
            // consume the back press.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        //默认返回键功能，退出react
        if (mReactInstanceManager != null) {
            // Both branches pass the press to the host activity; the catch absorbs failures such
            // as getActivity() returning null after the fragment is detached.
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 实现功能：获取react页面框架
     */
    protected ReactRootView getReactRootView() {
        return mRrtContainer;
    }

    /**
     * 实现功能：获取刷新控件
     */
    protected PtrClassicFrameLayout getRefreshView() {
        return mTflController;
    }

    /**
     * 实现功能：获取相机带图片控件
     */
    protected ImageView getGuidanceView() {
        return guidanceView;
    }

}
