/*
 * Binds EditPersonalDataActivity's toolbar, avatar image and nickname field by id into its fields
 * on construction, and nulls them on unbind(), which may run only once.
 */
package com.norrotor.postbar.activity.personalspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.norrotor.postbar.R;

public class EditPersonalDataActivity_ViewBinding implements Unbinder {
  private EditPersonalDataActivity target;

  @UiThread
  public EditPersonalDataActivity_ViewBinding(EditPersonalDataActivity target) {
    // Searches the activity's whole window hierarchy when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPersonalDataActivity_ViewBinding(EditPersonalDataActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
    target.headImgBtn = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'headImgBtn'", ImageView.class);
    target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'nickNameEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPersonalDataActivity target = this.target;
    // A null target means unbind() already ran, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.headImgBtn = null;
    target.nickNameEdit = null;
  }
}
