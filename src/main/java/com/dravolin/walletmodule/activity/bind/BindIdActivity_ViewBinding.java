/*
 * ButterKnife binding for BindIdActivity: it finds the Alipay and WeChat rows by id in the given
 * root view, checks that each is a WalletStyleOneItem and assigns it to the activity's field.
 * unbind nulls both fields and refuses a second call.
 */
package com.dravolin.walletmodule.activity.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleOneItem;

public class BindIdActivity_ViewBinding implements Unbinder {
  private BindIdActivity target;

  @UiThread
  public BindIdActivity_ViewBinding(BindIdActivity target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindIdActivity_ViewBinding(BindIdActivity target, View source) {
    this.target = target;

    target.alipayItem = Utils.findRequiredViewAsType(source, R.id.item_alipay, "field 'alipayItem'", WalletStyleOneItem.class);
    target.wechatpayItem = Utils.findRequiredViewAsType(source, R.id.item_wechatpay, "field 'wechatpayItem'", WalletStyleOneItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindIdActivity target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayItem = null;
    target.wechatpayItem = null;
  }
}
