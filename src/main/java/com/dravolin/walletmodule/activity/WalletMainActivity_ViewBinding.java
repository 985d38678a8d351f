/*
 * Wires WalletMainActivity's annotated view fields to views in its layout and clears them again.
 * The constructor looks up each id under a root view, by default the window's decor view, and
 * writes the typed result into the matching field. unbind then sets every view field and its own
 * target back to null.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleOneItem;

public class WalletMainActivity_ViewBinding implements Unbinder {
  private WalletMainActivity target;

  @UiThread
  public WalletMainActivity_ViewBinding(WalletMainActivity target) {
    // Uses the whole window as the search root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletMainActivity_ViewBinding(WalletMainActivity target, View source) {
    this.target = target;

    // Each lookup is a required one: a missing id or a view of the wrong class fails here, and the
    // quoted field name is used in that error.
    target.totalBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_totalBalance, "field 'totalBalanceTextView'", TextView.class);
    target.rechargeItem = Utils.findRequiredViewAsType(source, R.id.item_recharge, "field 'rechargeItem'", WalletStyleOneItem.class);
    target.withdrawItem = Utils.findRequiredViewAsType(source, R.id.item_withdraw, "field 'withdrawItem'", WalletStyleOneItem.class);
    target.transactionItem = Utils.findRequiredViewAsType(source, R.id.item_transaction, "field 'transactionItem'", WalletStyleOneItem.class);
    target.bindIdItem = Utils.findRequiredViewAsType(source, R.id.item_bind_id, "field 'bindIdItem'", WalletStyleOneItem.class);
    target.passwordItem = Utils.findRequiredViewAsType(source, R.id.item_password, "field 'passwordItem'", WalletStyleOneItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletMainActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code touching them later must check
    // for null.
    target.totalBalanceTextView = null;
    target.rechargeItem = null;
    target.withdrawItem = null;
    target.transactionItem = null;
    target.bindIdItem = null;
    target.passwordItem = null;
  }
}
