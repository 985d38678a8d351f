/*
 * Connects the seven view fields of TransferFragment to views in its inflated layout, and clears
 * them again on unbind. The constructor looks up each id in the source view. unbind drops the
 * fragment reference and then nulls the same fields, so one instance supports one bind and one
 * unbind.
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

public class TransferFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind treats null here as bindings already cleared.
   */
  private TransferFragment target;

  /**
   * If any id is missing from source, or names a view that is not of the requested type,
   * construction fails with an error that quotes the field name.
   */
  @UiThread
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    this.target = target;

    target.priceItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_price, "field 'priceItem'", WalletStyleFourItem.class);
    target.timeItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_time, "field 'timeItem'", WalletStyleFourItem.class);
    target.accountItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_account, "field 'accountItem'", WalletStyleFourItem.class);
    target.describeItem = Utils.findRequiredViewAsType(source, R.id.item_transaction_describe, "field 'describeItem'", WalletStyleFourItem.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'statusView'", TextView.class);
    target.orderOneView = Utils.findRequiredViewAsType(source, R.id.tv_order_one, "field 'orderOneView'", TextView.class);
    target.orderTwoView = Utils.findRequiredViewAsType(source, R.id.tv_order_two, "field 'orderTwoView'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException; any override must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its views without keeping a reference to them.
    target.priceItem = null;
    target.timeItem = null;
    target.accountItem = null;
    target.describeItem = null;
    target.statusView = null;
    target.orderOneView = null;
    target.orderTwoView = null;
  }
}
