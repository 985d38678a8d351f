/*
 * Binds AuthenticationMainFragment's toolbar from the inflated layout and clears it again on
 * unbind. This is the only annotated view; the fragment looks up its other views itself in
 * initView.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.CustomToolBar;

public class AuthenticationMainFragment_ViewBinding implements Unbinder {
  private AuthenticationMainFragment target;

  @UiThread
  public AuthenticationMainFragment_ViewBinding(AuthenticationMainFragment target, View source) {
    this.target = target;

    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationMainFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerNavigation = null;
  }
}
