/*
 * Connects EditInfoFragment's three annotated view fields to views in the inflated layout and
 * clears them again. The constructor looks up each id in the source view and throws if a view is
 * missing or has the wrong type. unbind nulls the fields and may run only once per binding.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.CustomToolBar;

public class EditInfoFragment_ViewBinding implements Unbinder {
  private EditInfoFragment target;

  @UiThread
  public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norrotor.postbar.R.id.ll_ll_tv_title, "field 'tvTitle'", TextView.class);
    target.messageEdit = Utils.findRequiredViewAsType(source, R.id.ll_ll_et_content, "field 'messageEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tvTitle = null;
    target.messageEdit = null;
  }
}
