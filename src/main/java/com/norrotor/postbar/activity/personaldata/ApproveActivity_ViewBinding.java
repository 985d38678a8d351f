/*
 * Binds the activity's toolbar and content edit text by id and clears both fields on unbind.
 */
package com.norrotor.postbar.activity.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.norrotor.postbar.R;

public class ApproveActivity_ViewBinding implements Unbinder {
  private ApproveActivity target;

  @UiThread
  public ApproveActivity_ViewBinding(ApproveActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveActivity_ViewBinding(ApproveActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'contentEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveActivity target = this.target;
    // Calling unbind twice throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.contentEdit = null;
  }
}
