/*
 * Butter Knife view binding for AppointmentPayFragment: the constructor assigns five views from
 * the inflated layout to the fragment's fields, and unbind() nulls them once. The fragment's
 * handlers and adapter setup depend on these fields being set before initDate and bindEvent run.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class AppointmentPayFragment_ViewBinding implements Unbinder {
  private AppointmentPayFragment target;

  @UiThread
  public AppointmentPayFragment_ViewBinding(AppointmentPayFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type. The quoted
    // name appears in that error.
    target.meetProcessView = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'meetProcessView'", MeetProcessView.class);
    target.countDownCardView = Utils.findRequiredViewAsType(source, R.id.count_down_card, "field 'countDownCardView'", ExpertCountDownCardView.class);
    target.hintAndChatView = Utils.findRequiredViewAsType(source, R.id.tv_hint_chat, "field 'hintAndChatView'", TextView.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.rl_address_list, "field 'addressListView'", RecyclerView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentPayFragment target = this.target;
    // A null target means unbind() already ran, so a repeated call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meetProcessView = null;
    target.countDownCardView = null;
    target.hintAndChatView = null;
    target.addressListView = null;
    target.submitBtn = null;
  }
}
