/*
 * Binds the activity's ten views to its fields by resource id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument form searches
 * any given root view. Every lookup is required, so a missing id or a view of the wrong type fails
 * at bind time rather than later in the activity.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;

public class ApplyBecomeExpertActivity_ViewBinding implements Unbinder {
  private ApplyBecomeExpertActivity target;

  @UiThread
  public ApplyBecomeExpertActivity_ViewBinding(ApplyBecomeExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyBecomeExpertActivity_ViewBinding(ApplyBecomeExpertActivity target, View source) {
    this.target = target;

    // The quoted field names label the field in the error raised when a view is missing or has the
    // wrong type.
    target.introduceYourselfEdit = Utils.findRequiredViewAsType(source, R.id.edit_introduce_yourself, "field 'introduceYourselfEdit'", EditText.class);
    target.specializesFieldEdit = Utils.findRequiredViewAsType(source, R.id.edit_introduce_specializesField, "field 'specializesFieldEdit'", EditText.class);
    target.writePlaceEdit = Utils.findRequiredViewAsType(source, R.id.edit_write_place, "field 'writePlaceEdit'", EditText.class);
    target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    target.llSelectTime = Utils.findRequiredViewAsType(source, R.id.ll_select_time, "field 'llSelectTime'", LinearLayout.class);
    target.ivUploadPic = Utils.findRequiredViewAsType(source, R.id.iv_upload_pic, "field 'ivUploadPic'", ImageView.class);
    target.subApplyBtn = Utils.findRequiredViewAsType(source, R.id.tv_sub_apply_btn, "field 'subApplyBtn'", TextView.class);
    target.ivChangePic = Utils.findRequiredViewAsType(source, R.id.iv_change_pic, "field 'ivChangePic'", ImageView.class);
    target.deletePicBtn = Utils.findRequiredViewAsType(source, R.id.iv_delete_pic, "field 'deletePicBtn'", ImageView.class);
    target.rlChangePic = Utils.findRequiredViewAsType(source, R.id.rl_change_pic, "field 'rlChangePic'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyBecomeExpertActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared. Nulling
    // the fields drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduceYourselfEdit = null;
    target.specializesFieldEdit = null;
    target.writePlaceEdit = null;
    target.tvSelectTime = null;
    target.llSelectTime = null;
    target.ivUploadPic = null;
    target.subApplyBtn = null;
    target.ivChangePic = null;
    target.deletePicBtn = null;
    target.rlChangePic = null;
  }
}
