/*
 * Connects the four annotated view fields of EvaluationCompletionActivity to views in its layout
 * by id, and clears them again on unbind.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

public class EvaluationCompletionActivity_ViewBinding implements Unbinder {
  private EvaluationCompletionActivity target;

  @UiThread
  public EvaluationCompletionActivity_ViewBinding(EvaluationCompletionActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationCompletionActivity_ViewBinding(EvaluationCompletionActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted field name
    // appears in the error raised when the view is missing.
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.rb_service_grade, "field 'gradeView'", RatingBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.edit_evaluation_content, "field 'contentView'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationCompletionActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoView = null;
    target.gradeView = null;
    target.contentView = null;
    target.submitBtn = null;
  }
}
