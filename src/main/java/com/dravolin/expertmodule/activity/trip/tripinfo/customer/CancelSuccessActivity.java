/*
 * Screen shown after a customer cancels an appointment, with one button. If an expert id arrived
 * in the launching intent, the button opens that expert's info page; otherwise it only closes this
 * screen. Callers build the intent extras with getBundle.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.findexpert.ExpertInfoActivity;
import com.dravolin.expertmodule.common.BundleKeyConstant;

public class CancelSuccessActivity extends BaseAppCompatActivity {

  @BindView(R2.id.tv_back_expert_info_view_btn)
  TextView tv;

  private String expertID;
  private String userName;

  /**
   * Pairs with initDate: both use the same BundleKeyConstant keys, so values stored here are the
   * ones read back there.
   */
  public static Bundle getBundle(String expertID, String userName) {
    Bundle bundle = new Bundle();
    bundle.putString(BundleKeyConstant.EXPERT_ID, expertID);
    bundle.putString(BundleKeyConstant.EXPERT_NAME, userName);
    return bundle;
  }
  @Override
  protected int setLayout() {
    return R.layout.expert_activity_cancel_success;
  }

  @Override
  protected void destoryPre() {

  }

  @Override
  protected void initDate() {
    Bundle bundle = getIntent().getExtras();
    // Without extras both fields stay null, and the button then acts as a plain back button.
    if (bundle != null) {
      expertID = bundle.getString(BundleKeyConstant.EXPERT_ID);
      userName = bundle.getString(BundleKeyConstant.EXPERT_NAME);
    }
  }

  @Override
  protected void getDate() {
    // StringUtil.isEmpty decides the label, and the click handler checks the same condition, so
    // the text always matches what the click will do.
    if (StringUtil.isEmpty(expertID)){
      tv.setText(R.string.back);
    }else{
      tv.setText("返回行家首页");
    }
  }


  @Override
  protected void initCustomFunction() {

  }

  @Override
  protected void bindEvent() {
    tv.setOnClickListener(new OnSubMultipleClickListener() {
      @Override
      public void onSubClick(View v) {
        // The screen finishes in both cases; with an expert id the info page is started first, so
        // it replaces this screen.
        if (!StringUtil.isEmpty(expertID)){
          Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
          intent.putExtras(ExpertInfoActivity.getBundle(expertID, userName));
          startActivity(intent);
        }
        finish();
      }
    });
  }
}
