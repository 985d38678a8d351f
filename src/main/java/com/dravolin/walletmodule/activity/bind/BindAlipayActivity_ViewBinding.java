/*
 * ButterKnife binding for BindAlipayActivity. The constructor looks up each @BindView id in the
 * given root view, checks it against the declared type and stores it in the activity's field;
 * unbind clears those fields again. findRequiredViewAsType throws an exception naming the field
 * when an id is missing from the layout or has the wrong view type.
 */
package com.dravolin.walletmodule.activity.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

public class BindAlipayActivity_ViewBinding implements Unbinder {
  private BindAlipayActivity target;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target, View source) {
    this.target = target;

    target.currentAccountItem = Utils.findRequiredViewAsType(source, R.id.item_current_account, "field 'currentAccountItem'", WalletStyleTwoItem.class);
    target.newAccountItem = Utils.findRequiredViewAsType(source, R.id.item_new_account, "field 'newAccountItem'", WalletStyleTwoItem.class);
    target.payPasswordItem = Utils.findRequiredViewAsType(source, R.id.item_pay_password, "field 'payPasswordItem'", WalletStyleTwoItem.class);
    target.bindBtn = Utils.findRequiredViewAsType(source, R.id.tv_bind_btn, "field 'bindBtn'", TextView.class);
    target.unBindBtn = Utils.findRequiredViewAsType(source, R.id.tv_unbind_btn, "field 'unBindBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAlipayActivity target = this.target;
    // The first unbind nulls target right after this check, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentAccountItem = null;
    target.newAccountItem = null;
    target.payPasswordItem = null;
    target.bindBtn = null;
    target.unBindBtn = null;
  }
}
