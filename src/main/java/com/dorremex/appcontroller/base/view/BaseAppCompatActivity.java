package com.dorremex.appcontroller.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorremex.appcontroller.R;
import com.flyco.systembar.SystemBarHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类。onCreate 中依次：setContentView(setLayout()) 并绑定 ButterKnife，然后
 * titleColor -> getIntentData -> initDate -> initView -> getDate -> initCustomFunction -> bindEvent。
 * onDestroy 时先调 destoryPre，再解绑。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        // getIntentData may already write into bound views, so binding comes first.
        mUnbinder = ButterKnife.bind(this);
        titleColor();
        getIntentData();
        initDate();
        initView();
        getDate();
        initCustomFunction();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        destoryPre();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * 布局id
     */
    protected abstract int setLayout();

    /**
     * 读取 Intent 传来的数据，视图已绑定
     */
    protected void getIntentData() {
    }

    /**
     * 状态栏颜色，默认染成标题栏颜色
     */
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }

    /**
     * 初始化数据
     */
    protected abstract void initDate();

    /**
     * 初始化视图，在 initDate 之后
     */
    protected void initView() {
    }

    /**
     * 获取数据
     */
    protected abstract void getDate();

    /**
     * 自定义功能（广播等）
     */
    protected abstract void initCustomFunction();

    /**
     * 绑定事件
     */
    protected abstract void bindEvent();

    /**
     * 销毁前的释放工作，onDestroy 中调用
     */
    protected abstract void destoryPre();

    protected Activity getActivity() {
        return this;
    }
}
