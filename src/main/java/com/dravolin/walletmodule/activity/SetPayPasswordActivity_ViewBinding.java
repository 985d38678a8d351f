/*
 * Assigns the six view fields of SetPayPasswordActivity by looking up each id in a root view, and
 * clears them again in unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup is required and typed, so a missing id or a view of the wrong class fails
 * during construction, before any field is used.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
  private SetPayPasswordActivity target;

  @UiThread
  public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target, View source) {
    this.target = target;

    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.oldPasswordItem = Utils.findRequiredViewAsType(source, R.id.item_old_password, "field 'oldPasswordItem'", WalletStyleTwoItem.class);
    target.newPasswordItem = Utils.findRequiredViewAsType(source, R.id.item_new_password, "field 'newPasswordItem'", WalletStyleTwoItem.class);
    target.newPasswordAgainItem = Utils.findRequiredViewAsType(source, R.id.item_new_password_again, "field 'newPasswordAgainItem'", WalletStyleTwoItem.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.tv_confirm_btn, "field 'confirmBtn'", TextView.class);
    target.forgetBtn = Utils.findRequiredViewAsType(source, R.id.tv_forget_btn, "field 'forgetBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayPasswordActivity target = this.target;
    // unbind works once per binding; a second call throws because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the activity's fields are nulled.
    this.target = null;

    target.headerNavigation = null;
    target.oldPasswordItem = null;
    target.newPasswordItem = null;
    target.newPasswordAgainItem = null;
    target.confirmBtn = null;
    target.forgetBtn = null;
  }
}
