/*
 * Hosts the authentication screens: initView puts the main fragment into the content container,
 * and later pages stack on the fragment back stack. The activity listens to the global user-info
 * manager from onCreate until destoryPre, and any change reported in that span marks the result as
 * RESULT_OK.
 */
package com.welvano.bsnhelper.activity.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.VelbeVo.BsnHelper.R;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;

/**
 * 账号认证：承载 AuthenticationMainFragment（认证状态），实名认证页由它压入。
 * 认证信息有变化时结果为 RESULT_OK，打开它的页面（如网页）据此刷新。
 */
@Route("AuthenticationActivity")
public class AuthenticationActivity extends BaseAppCompatActivity implements UserInfoObserver {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterObserver in destoryPre; keep the two together when moving either
        // one.
        GlobalVar.getUserInfoManger().registerObserver(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_authentication_content, new AuthenticationMainFragment());
        transaction.commit();
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void destoryPre() {
        GlobalVar.getUserInfoManger().unRegisterObserver(this);
    }

    @Override
    public void userInfoChange() {
        // Only sets the result and never resets it, so a single change during the visit is enough
        // for RESULT_OK.
        setResult(RESULT_OK);
    }

    /**
     * 先退出压入的页面，没有时才关闭
     */
    @Override
    public void onBackPressed() {
        // Each back press pops one pushed page; with an empty back stack the default handling
        // closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
