/*
 * Binds the six view fields of AppointmentCompletionFragment to views found by id in the given
 * root view, and clears them again on unbind. Every lookup is required, so the constructor throws
 * if an id is missing or the view has another type, and the message names the field.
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

public class AppointmentCompletionFragment_ViewBinding implements Unbinder {
    private AppointmentCompletionFragment target;

    @UiThread
    public AppointmentCompletionFragment_ViewBinding(AppointmentCompletionFragment target, View source) {
        // The fragment is held only until unbind, which uses this reference to null out the view
        // fields.
        this.target = target;

        target.headNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headNavigation'", CustomToolBar.class);
        target.mpvMeetProcess = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'mpvMeetProcess'", MeetProcessView.class);
        target.countDownCardView = Utils.findRequiredViewAsType(source, R.id.count_down_card, "field 'countDownCardView'", ExpertCountDownCardView.class);
        target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
        target.questionInfoView = Utils.findRequiredViewAsType(source, R.id.qiv_question_info_view, "field 'questionInfoView'", ExpertQuestionInfoView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentCompletionFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment no longer refers to any of its bound views.
        target.headNavigation = null;
        target.mpvMeetProcess = null;
        target.countDownCardView = null;
        target.userInfoView = null;
        target.questionInfoView = null;
        target.tvSubmit = null;
    }
}
