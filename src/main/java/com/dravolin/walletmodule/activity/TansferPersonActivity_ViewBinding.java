/*
 * Fills the six view fields of TansferPersonActivity by looking up each ID under a root view and
 * checking its type, and nulls them again on unbind. The one-argument constructor uses the
 * window's decor view as that root.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

public class TansferPersonActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; nulling it marks the bindings as cleared.
   */
  private TansferPersonActivity target;

  @UiThread
  public TansferPersonActivity_ViewBinding(TansferPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TansferPersonActivity_ViewBinding(TansferPersonActivity target, View source) {
    this.target = target;

    // Fails if the ID is absent from the layout or the view has another type; the quoted field
    // name goes into that error.
    target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.moneyItem = Utils.findRequiredViewAsType(source, R.id.item_transfer_money, "field 'moneyItem'", WalletStyleTwoItem.class);
    target.instructionItem = Utils.findRequiredViewAsType(source, R.id.item_transfer_instruction, "field 'instructionItem'", WalletStyleTwoItem.class);
    target.payWayBalanceItem = Utils.findRequiredViewAsType(source, R.id.item_pay_way_balance, "field 'payWayBalanceItem'", WalletStyleThreeItem.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.tv_confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TansferPersonActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.nameView = null;
    target.moneyItem = null;
    target.instructionItem = null;
    target.payWayBalanceItem = null;
    target.confirmBtn = null;
  }
}
