/*
 * Links WaitCompletionFragment's five view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type. unbind
 * drops the reference to the fragment and sets the same fields to null. Calling unbind a second
 * time throws IllegalStateException.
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
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class WaitCompletionFragment_ViewBinding implements Unbinder {
  private WaitCompletionFragment target;

  @UiThread
  public WaitCompletionFragment_ViewBinding(WaitCompletionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, naming the field
    // in the message.
    target.meetProcessView = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'meetProcessView'", MeetProcessView.class);
    target.countDownCardView = Utils.findRequiredViewAsType(source, R.id.count_down_card, "field 'countDownCardView'", ExpertCountDownCardView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
    target.questionInfoView = Utils.findRequiredViewAsType(source, R.id.qiv_question_info_view, "field 'questionInfoView'", ExpertQuestionInfoView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCompletionFragment target = this.target;
    // target acts as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so this object no longer holds the
    // fragment.
    this.target = null;

    target.meetProcessView = null;
    target.countDownCardView = null;
    target.userInfoView = null;
    target.questionInfoView = null;
    target.tvSubmit = null;
  }
}
