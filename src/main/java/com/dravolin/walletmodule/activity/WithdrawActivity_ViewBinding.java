/*
 * Binds the six annotated view fields of WithdrawActivity to views looked up by id, and clears
 * them again in unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType fails when an id is absent or the view has a different type.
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

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        target.balanceItem = Utils.findRequiredViewAsType(source, R.id.item_balance, "field 'balanceItem'", WalletStyleTwoItem.class);
        target.withdrawMoneyItem = Utils.findRequiredViewAsType(source, R.id.item_withdraw_money, "field 'withdrawMoneyItem'", WalletStyleTwoItem.class);
        target.passwordItem = Utils.findRequiredViewAsType(source, R.id.item_password, "field 'passwordItem'", WalletStyleTwoItem.class);
        target.alipayItem = Utils.findRequiredViewAsType(source, R.id.item_alipay, "field 'alipayItem'", WalletStyleThreeItem.class);
        target.wechatpayItem = Utils.findRequiredViewAsType(source, R.id.item_wechatpay, "field 'wechatpayItem'", WalletStyleThreeItem.class);
        target.withdrawBtn = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_btn, "field 'withdrawBtn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.balanceItem = null;
        target.withdrawMoneyItem = null;
        target.passwordItem = null;
        target.alipayItem = null;
        target.wechatpayItem = null;
        target.withdrawBtn = null;
    }
}
