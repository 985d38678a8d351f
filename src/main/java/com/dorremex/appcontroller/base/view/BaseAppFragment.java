package com.dorremex.appcontroller.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类。onCreateView 中加载 setLayout() 并绑定 ButterKnife，然后依次
 * initDate -> getDate -> initCustomer -> initBroadCast -> bindEvent。
 * onDestroyView 时先调 destoryPre，再解绑。
 */
public abstract class BaseAppFragment extends Fragment {

    private View mCurrentView;
    private ViewGroup mContainer;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = container;
        mCurrentView = inflater.inflate(setLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, mCurrentView);
        initDate();
        getDate();
        initCustomer();
        initBroadCast();
        bindEvent();
        return mCurrentView;
    }

    @Override
    public void onDestroyView() {
        // Paired with onCreateView: a page whose view is rebuilt runs the template methods again.
        destoryPre();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * 加载出的根视图
     */
    protected View getCurrentView() {
        return mCurrentView;
    }

    /**
     * 本 Fragment 所在的容器，用于在同一容器中切换 Fragment
     */
    protected ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * 返回键交给 Fragment 时调用，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 布局id
     */
    protected abstract int setLayout();

    /**
     * 初始化数据
     */
    protected abstract void initDate();

    /**
     * 获取数据
     */
    protected abstract void getDate();

    /**
     * 自定义功能
     */
    protected abstract void initCustomer();

    /**
     * 注册广播
     */
    protected abstract void initBroadCast();

    /**
     * 绑定事件
     */
    protected abstract void bindEvent();

    /**
     * 视图销毁前的释放工作
     */
    protected abstract void destoryPre();
}
