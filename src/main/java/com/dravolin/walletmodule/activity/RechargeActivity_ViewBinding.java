/*
 * Binds RechargeActivity's two payment option items, the amount input item and the pay button to
 * its fields, and clears them in unbind. The one-argument constructor binds against the activity's
 * decor view, so it must run after the content view is set, or the required lookups throw.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

/**
 * Binds the four annotated views of RechargeActivity (what ButterKnife's processor makes).
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws at once, naming the
    // field.
    target.alipayItem = Utils.findRequiredViewAsType(source, R.id.item_alipay, "field 'alipayItem'", WalletStyleThreeItem.class);
    target.wechatpayItem = Utils.findRequiredViewAsType(source, R.id.item_wechatpay, "field 'wechatpayItem'", WalletStyleThreeItem.class);
    target.moneyEditItem = Utils.findRequiredViewAsType(source, R.id.item_money_edit, "field 'moneyEditItem'", WalletStyleTwoItem.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.tv_pay_btn, "field 'payBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.alipayItem = null;
    target.wechatpayItem = null;
    target.moneyEditItem = null;
    target.payBtn = null;
  }
}
