/*
 * Connects the seven annotated view fields of MakeAnAppointmentActivity, including the process bar
 * and the two hint labels, to views by id, and clears them on unbind.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class MakeAnAppointmentActivity_ViewBinding implements Unbinder {
  private MakeAnAppointmentActivity target;

  @UiThread
  public MakeAnAppointmentActivity_ViewBinding(MakeAnAppointmentActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeAnAppointmentActivity_ViewBinding(MakeAnAppointmentActivity target, View source) {
    this.target = target;

    // Each lookup casts the view to the field's type; the quoted name identifies the field in the
    // error raised when the id is missing.
    target.meetProcessView = Utils.findRequiredViewAsType(source, R.id.mpv_meet_process, "field 'meetProcessView'", MeetProcessView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
    target.questionEdit = Utils.findRequiredViewAsType(source, R.id.edit_question_info, "field 'questionEdit'", EditText.class);
    target.introduceEdit = Utils.findRequiredViewAsType(source, R.id.edit_self_introduce, "field 'introduceEdit'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submitBtn'", TextView.class);
    target.tvHintQuestion = Utils.findRequiredViewAsType(source, R.id.tv_hint_question, "field 'tvHintQuestion'", TextView.class);
    target.tvIntroduceSelf = Utils.findRequiredViewAsType(source, R.id.tv_hint_introduce_self, "field 'tvIntroduceSelf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAnAppointmentActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer refers to the views after unbind.
    target.meetProcessView = null;
    target.userInfoView = null;
    target.questionEdit = null;
    target.introduceEdit = null;
    target.submitBtn = null;
    target.tvHintQuestion = null;
    target.tvIntroduceSelf = null;
  }
}
