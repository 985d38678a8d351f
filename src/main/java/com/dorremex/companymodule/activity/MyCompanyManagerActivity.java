/*
 * Shows one of two company screens in a single activity, chosen by the "type" intent extra.
 * initDate reads "companyId" and "type". It adds the matching fragment to R.id.content, passing
 * the id as an argument, and picks the title text. initView then writes that title into the top
 * bar, so the title only shows if initDate has run first. The back button finishes the activity,
 * and a hosted fragment can call setRefresh to hand a refresh flag back to the caller.
 */
package com.dorremex.companymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.companymodule.R;

public class MyCompanyManagerActivity extends BaseAppCompatActivity {

    /**
     * Accepted values of the "type" extra read in initDate; each selects which fragment fills
     * R.id.content.
     */
    public static final String COMPANY_MANAGER = "company_manager";
    public static final String BIND_MAG = "bind_mag";
    private ImageView iv_back;
    /**
     * Set by initDate from a string resource and shown by initView; stays empty when the type
     * extra matches neither constant.
     */
    private String mTitleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_my_company_manager;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        String companyId = getIntent().getStringExtra("companyId");
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String mType = getIntent().getStringExtra("type");
        // equals is called on the extra itself, so the "type" extra must be present when this
        // activity is started.
        if (mType.equals(COMPANY_MANAGER)) {
            MyCompanyManagerFragment mMyCompanyManagerFragment = new MyCompanyManagerFragment();
            mMyCompanyManagerFragment.setArguments(args);
            transaction.add(R.id.content, mMyCompanyManagerFragment);
            mTitleName = getString(R.string.my_company_trans);
            // Only the manager screen resets the company_issues_count badge entry; opening the
            // binding screen leaves it as is.
            new BadgeCountDB2().cleanSingleValue("company_issues_count");
        } else if (mType.equals(BIND_MAG)) {
            MyCompanyBindMagFragment mMyCompanyBindMagFragment = new MyCompanyBindMagFragment();
            mMyCompanyBindMagFragment.setArguments(args);
            transaction.add(R.id.content, mMyCompanyBindMagFragment);
            mTitleName = getString(R.string.my_company_bind_staff);
        }

        // Committed even when no branch matched, in which case the transaction carries no
        // fragment.
        transaction.commit();
    }

    @Override
    protected void initView() {
        LinearLayout ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);
        LinearLayout ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title);
        TextView tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(mTitleName);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }


    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets RESULT_OK with a boolean "refresh" extra for whoever started this activity; the manager
     * fragment calls it with true after an affair is approved, and the caller receives it when
     * this activity finishes.
     */
    public void setRefresh(boolean flag) {
        Intent i = new Intent();
        i.putExtra("refresh", flag);
        setResult(RESULT_OK, i);
    }
}
