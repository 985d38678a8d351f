/*
 * Links WaitExpertConfirmFragment's four view fields to views in the inflated layout and clears
 * them again. The constructor looks up each id in source and casts the view to the field's type.
 * unbind drops the reference to the fragment, sets those fields to null, and throws
 * IllegalStateException if called again.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class WaitExpertConfirmFragment_ViewBinding implements Unbinder {
  private WaitExpertConfirmFragment target;

  @UiThread
  public WaitExpertConfirmFragment_ViewBinding(WaitExpertConfirmFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, naming the field
    // in the message.
    target.meetProcessView = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'meetProcessView'", MeetProcessView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
    target.payInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'payInfo'", TextView.class);
    target.countDownCardView = Utils.findRequiredViewAsType(source, R.id.count_down_card, "field 'countDownCardView'", ExpertCountDownCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitExpertConfirmFragment target = this.target;
    // target acts as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's own null checks, such as the one in destoryPre, see the cleared
    // views.
    target.meetProcessView = null;
    target.userInfoView = null;
    target.payInfo = null;
    target.countDownCardView = null;
  }
}
