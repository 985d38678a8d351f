/*
 * Stores the logout view in SettingsActivity's loginOutBtn field and clears it again on unbind.
 */
package com.welvano.bsnhelper.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;

/**
 * Binds loginOutBtn from the layout (what ButterKnife's processor makes for SettingsActivity).
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Without an explicit root, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Throws if R.id.tv_logout is absent, naming the field in the message.
    target.loginOutBtn = Utils.findRequiredView(source, R.id.tv_logout, "field 'loginOutBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginOutBtn = null;
  }
}
