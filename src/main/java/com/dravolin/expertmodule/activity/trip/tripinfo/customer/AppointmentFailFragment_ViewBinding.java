/*
 * Butter Knife view binding for AppointmentFailFragment: the constructor looks up six views in the
 * fragment's inflated layout and assigns each to the matching fragment field, and unbind() clears
 * those fields once. The fragment must be bound before it touches the fields and unbound at most
 * once.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class AppointmentFailFragment_ViewBinding implements Unbinder {
  private AppointmentFailFragment target;

  @UiThread
  public AppointmentFailFragment_ViewBinding(AppointmentFailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view is of another
    // type; the quoted field name is used in that error message.
    target.headNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headNavigation'", CustomToolBar.class);
    target.mpvMeetProcess = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'mpvMeetProcess'", MeetProcessView.class);
    target.countDownCardView = Utils.findRequiredViewAsType(source, R.id.count_down_card, "field 'countDownCardView'", ExpertCountDownCardView.class);
    target.questionInfoView = Utils.findRequiredViewAsType(source, R.id.qiv_question_info_view, "field 'questionInfoView'", ExpertQuestionInfoView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentFailFragment target = this.target;
    // The target reference doubles as the "still bound" flag, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headNavigation = null;
    target.mpvMeetProcess = null;
    target.countDownCardView = null;
    target.questionInfoView = null;
    target.userInfoView = null;
    target.tvSubmit = null;
  }
}
