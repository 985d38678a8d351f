/*
 * Shows the confirmation screen after a company application succeeds, with a back action in the
 * title bar. getDate sends a local broadcast carrying the current user's business id so other
 * parts of the app can reload the user's information.
 */
package com.dorremex.companymodule.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.companymodule.R;

public class CreateCompanySuccessActivity extends BaseAppCompatActivity {

    @Override
    protected void initView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.authentication_apply_company_success_navigation);
        linearLayout.findViewById(R.id.ll_img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = (TextView) linearLayout.findViewById(R.id.ll_ll_tv_title_center);
        title.setText("提交成功");
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_create_company_success;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }
    //广播通知重新请求用户信息
    @Override
    protected void getDate() {
        Intent intent2 = new Intent("request_userinfo_more");
        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for the exact action "request_userinfo_more".
        intent2.putExtra("userId", GlobalVar.getUserInfo().getRefBusinessId());
        LocalBroadcastManager.getInstance(CreateCompanySuccessActivity.this).sendBroadcast(intent2);

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }
}
