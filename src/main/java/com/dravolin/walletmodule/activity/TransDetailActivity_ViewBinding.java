/*
 * Fills the toolbar and hint-background fields of TransDetailActivity from a root view, by default
 * the window's decor view, and nulls them on unbind.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.walletmodule.R;

public class TransDetailActivity_ViewBinding implements Unbinder {
  private TransDetailActivity target;

  @UiThread
  public TransDetailActivity_ViewBinding(TransDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransDetailActivity_ViewBinding(TransDetailActivity target, View source) {
    this.target = target;

    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    // Looked up without a type check, since the field is a plain View.
    target.hintBgView = Utils.findRequiredView(source, R.id.tv_hint_bg, "field 'hintBgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TransDetailActivity target = this.target;
    // Repeated unbind throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerNavigation = null;
    target.hintBgView = null;
  }
}
