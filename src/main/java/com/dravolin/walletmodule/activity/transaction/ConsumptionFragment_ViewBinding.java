/*
 * Connects the views of a ConsumptionFragment layout to that fragment's fields, and later clears
 * those fields again. The constructor looks up each view by id in the given root view and assigns
 * it straight into the fragment. unbind drops the fragment reference and then nulls the same
 * fifteen fields, so each instance is meant to be constructed once and unbound once. The views
 * cover the order detail rows, the status and order-number texts, a pay-way group holding three
 * payment items, and the confirm and cancel buttons.
 */
package com.dravolin.walletmodule.activity.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleFourItem;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;

public class ConsumptionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads null here as a sign that the
   * bindings were already cleared.
   */
  private ConsumptionFragment target;

  /**
   * Must run on the UI thread. source must be the inflated root that contains every id below. A
   * missing id, or a view of another type, makes the ButterKnife lookup throw, and the quoted
   * field text is what appears in that error.
   */
  @UiThread
  public ConsumptionFragment_ViewBinding(ConsumptionFragment target, View source) {
    this.target = target;

    target.waresItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_wares, "field 'waresItem'", WalletStyleFourItem.class);
    target.numberItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_number, "field 'numberItem'", WalletStyleFourItem.class);
    target.describeItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_describe, "field 'describeItem'", WalletStyleFourItem.class);
    target.tradingTimeItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_trading_time, "field 'tradingTimeItem'", WalletStyleFourItem.class);
    target.payWayItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_pay_way, "field 'payWayItem'", WalletStyleFourItem.class);
    target.totalItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_total, "field 'totalItem'", WalletStyleFourItem.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'statusView'", TextView.class);
    target.orderOneView = Utils.findRequiredViewAsType(source, R.id.tv_order_one, "field 'orderOneView'", TextView.class);
    target.orderTwoView = Utils.findRequiredViewAsType(source, R.id.tv_order_two, "field 'orderTwoView'", TextView.class);
    // Only this view is fetched as a plain View, with no cast to a narrower type, so the field
    // takes whatever view carries that id.
    target.payWayGroupLayout = Utils.findRequiredView(source, R.id.ll_pay_group, "field 'payWayGroupLayout'");
    target.aliPayItem = Utils.findRequiredViewAsType(source, R.id.item_alipay, "field 'aliPayItem'", WalletStyleThreeItem.class);
    target.wechatPayItem = Utils.findRequiredViewAsType(source, R.id.item_wechatpay, "field 'wechatPayItem'", WalletStyleThreeItem.class);
    target.balancePayItem = Utils.findRequiredViewAsType(source, R.id.item_balance, "field 'balancePayItem'", WalletStyleThreeItem.class);
    target.confirmPayBtn = Utils.findRequiredViewAsType(source, R.id.tv_confirm_btn, "field 'confirmPayBtn'", TextView.class);
    target.cancelOrderBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel_btn, "field 'cancelOrderBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment after this binding has let go of it.
    ConsumptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views of a layout that is
    // being torn down.
    target.waresItem = null;
    target.numberItem = null;
    target.describeItem = null;
    target.tradingTimeItem = null;
    target.payWayItem = null;
    target.totalItem = null;
    target.statusView = null;
    target.orderOneView = null;
    target.orderTwoView = null;
    target.payWayGroupLayout = null;
    target.aliPayItem = null;
    target.wechatPayItem = null;
    target.balancePayItem = null;
    target.confirmPayBtn = null;
    target.cancelOrderBtn = null;
  }
}
