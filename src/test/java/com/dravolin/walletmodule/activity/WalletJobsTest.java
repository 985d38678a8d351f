/*
 * Drives each wallet job end to end, in the order a user would take it: log in a seeded user, open
 * a screen through the router or a click, build it from the last started intent with `started`,
 * then work its fields, dialogs and toasts. Every test shares the `home` activity set by
 * `logInWallet`, so logging in must come first. Money results are checked by comparing the balance
 * taken at login with a fresh `reloadWallet` after the job. Asynchronous steps are polled with
 * `waitFor`; where a step is posted with a delay, the main looper is first advanced with `later`.
 */
package com.dravolin.walletmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.wxapi.WXPayEntryActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.dorremex.appcontroller.router.RouterService;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.WalletTestBase;
import com.dravolin.walletmodule.activity.bind.BindAlipayActivity;
import com.dravolin.walletmodule.activity.bind.BindIdActivity;
import com.dravolin.walletmodule.activity.bind.BindWeChatActivity;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.welvano.bsnhelper.activity.webview.base.BaseWebViewImpl;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a wallet job, each from where the app opens it, over the Pay stand-in.
 */
public class WalletJobsTest extends WalletTestBase {

    /**
     * Starts from `home`, so `logInWallet` must already have run; `started` fails if the last
     * intent from `home` is not the wallet home.
     */
    private WalletMainActivity openWallet() {
        RouterService.goToWalletMainActivity(home);
        return started(home, WalletMainActivity.class);
    }

    /**
     * Opens the records from the wallet home; its pull-to-refresh header moves at once (a paused looper never
     * ends a timed scroll), then the first page loads.
     */
    private static TransactionActivity openRecords(WalletMainActivity main) {
        main.findViewById(R.id.item_transaction).performClick();
        TransactionActivity records = started(main, TransactionActivity.class);
        PtrFrameLayout ptr = records.findViewById(R.id.ptr_classicframelayout);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // Advancing the looper 200 ms runs the posted refresh that asks for the first page;
        // callers still poll for rows, because the answer can arrive later.
        later(200);
        return records;
    }

    /**
     * Package-private so WalletRulesTest can reuse it to read a screen's text by view id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletHomeShowsTheBalanceFromTheSharedCache() {
        WalletUserDetailBean bean = logInWallet("13800000001", "123456");
        assertEquals(1001, bean.getUserId());
        WalletMainActivity main = openWallet();
        // The home screen must show the balance exactly as Java prints a double, so a balance of
        // 100 must read "100.0", not "100.00".
        assertEquals("" + bean.getTotalBalance(), text(main, R.id.tv_totalBalance));
        // A positive balance keeps the equality above from passing when both sides are just the
        // default zero.
        assertTrue(bean.getTotalBalance() > 0);
    }

    @Test
    public void rechargeByAlipayOrWeChatEndsUnpaidAndShowsInTheRecords() {
        // Neither payment below completes, so this balance must be unchanged when it is checked
        // again after the WeChat attempt.
        double before = logInWallet("13800000001", "123456").getTotalBalance();
        WalletMainActivity main = openWallet();
        main.findViewById(R.id.item_recharge).performClick();
        RechargeActivity recharge = started(main, RechargeActivity.class);
        // Alipay is there to be asked; its billing service answers unpaid
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(recharge.getPackageManager()).installPackage(alipay);
        // Typed key by key so the amount filter accepts it; the confirmation dialog then repeats
        // the amount as 12.5.
        type(recharge.findViewById(R.id.item_money_edit), "12.5");
        recharge.findViewById(R.id.tv_pay_btn).performClick();
        assertEquals("使用支付宝充值12.5元", dialogText());
        press(DialogAction.POSITIVE);
        // The result screen is started only after the payment call answers, so this polls; peeking
        // leaves the intent queued for `started` to take.
        waitFor("pay result", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        WXPayEntryActivity result = started(recharge, WXPayEntryActivity.class);
        assertEquals("支付失败", text(result, R.id.txtTitle1));
        // WeChat: the real SDK finds no WeChat here
        recharge.findViewById(R.id.item_wechatpay).findViewById(R.id.cb_choose_btn).performClick();
        recharge.findViewById(R.id.tv_pay_btn).performClick();
        press(DialogAction.POSITIVE);
        waitForToast("您还没有安装微信");
        assertEquals(before, reloadWallet().getTotalBalance(), 0.001);

        // the unpaid recharge heads the records; a record's detail
        TransactionActivity records = openRecords(main);
        RecyclerView list = records.findViewById(R.id.listview);
        waitFor("records", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the newest record, so it is the unpaid 12.5 recharge made just above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TransDetailActivity detail = started(records, TransDetailActivity.class);
        waitFor("detail", () -> detail.findViewById(R.id.tv_order_status) != null);
        assertEquals("未支付", text(detail, R.id.tv_order_status));
        // The detail screen shows two decimals, so 12.5 reads "12.50元".
        assertEquals("12.50元", hint(detail.findViewById(R.id.item_transaction_price)));
    }

    @Test
    public void withdrawToTheBoundAlipayDebitsTheBalance() {
        double before = logInWallet("13800000001", "123456").getTotalBalance();
        WalletMainActivity main = openWallet();
        main.findViewById(R.id.item_withdraw).performClick();
        WithdrawActivity withdraw = started(main, WithdrawActivity.class);
        type(withdraw.findViewById(R.id.item_withdraw_money), "2");
        type(withdraw.findViewById(R.id.item_password), "123456");
        withdraw.findViewById(R.id.tv_withdraw_btn).performClick();
        press(DialogAction.NEGATIVE); // not now: the button may be pressed again
        assertTrue(withdraw.findViewById(R.id.tv_withdraw_btn).isEnabled());
        withdraw.findViewById(R.id.tv_withdraw_btn).performClick();
        // The confirmation names the bound Alipay account and the whole typed amount.
        assertEquals("向您的支付宝账号（13800000001）提款2元", dialogText());
        press(DialogAction.POSITIVE);
        // Advances 600 ms so a submit step posted with a delay runs before the success dialog is
        // polled for.
        later(600);
        waitForDialog("提现申请提交成功");
        // The full 2 is taken from the balance, with no fee.
        assertEquals(before - 2, reloadWallet().getTotalBalance(), 0.001);
    }

    @Test
    public void payPasswordIsSetThenChangedThenResetWithTheIdCard() {
        // The third seeded user has no pay password, so the wallet home prompts as soon as it
        // opens.
        logInWallet("13800000003", "123456");
        WalletMainActivity main = openWallet();
        waitForDialog("支付密码");
        press(DialogAction.POSITIVE); // no pay password yet: to settings
        SetPayPasswordActivity set = started(main, SetPayPasswordActivity.class);
        // With no password set yet, the old-password row is hidden; it appears on the change path
        // below.
        assertEquals(View.GONE, set.findViewById(R.id.item_old_password).getVisibility());
        type(set.findViewById(R.id.item_new_password), "111111");
        type(set.findViewById(R.id.item_new_password_again), "111111");
        set.findViewById(R.id.tv_confirm_btn).performClick();
        seen("支付密码设置成功");
        // Once set, the pay password reads back masked as six asterisks; after the reset below it
        // reads back empty.
        assertEquals("******", reloadWallet().getPasswordPay());

        main.findViewById(R.id.item_password).performClick();
        SetPayPasswordActivity change = started(main, SetPayPasswordActivity.class);
        type(change.findViewById(R.id.item_old_password), "111111");
        type(change.findViewById(R.id.item_new_password), "222222");
        type(change.findViewById(R.id.item_new_password_again), "222222");
        change.findViewById(R.id.tv_confirm_btn).performClick();
        seen("支付密码设置成功");

        // The forget path asks for the ID number in an input dialog; the right number clears the
        // pay password.
        change.findViewById(R.id.tv_forget_btn).performClick();
        enter("440101199001013456");
        waitForDialog("请先设置支付密码"); // the wallet home asks again once reset
        assertEquals("", reloadWallet().getPasswordPay());
    }

    @Test
    public void transferToAChatFriendShowsInBothRecords() {
        // The second seeded user pays user 1003; the route arguments are passed as given.
        double before = logInWallet("13800000002", "123456").getTotalBalance();
        RouterService.goToTansferPersonActivity(home, "1003", 444);
        TansferPersonActivity transfer = started(home, TansferPersonActivity.class);
        type(transfer.findViewById(R.id.item_transfer_money), "5");
        transfer.findViewById(R.id.tv_confirm_btn).performClick();
        enter("654321");
        // A transfer ends by finishing with a result rather than starting a result screen.
        waitFor("transfer", transfer::isFinishing);
        Intent result = shadowOf(transfer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        // The price extra carries the typed text, so "5" is returned unformatted.
        assertEquals("5", result.getStringExtra("price"));
        assertEquals(before - 5, reloadWallet().getTotalBalance(), 0.001);

        // the friend's side, as the chat message opens it
        android.os.Bundle b = new android.os.Bundle();
        // The result's `toOrderId` names the receiving side's order; it falls back to 0 if the
        // extra is missing.
        b.putLong("orderId", result.getLongExtra("toOrderId", 0));
        b.putString("titleStr", "转账");
        RouterService.goToTransDetailActivity(home, b);
        TransDetailActivity detail = started(home, TransDetailActivity.class);
        waitFor("detail", () -> detail.findViewById(R.id.tv_order_status) != null);
        assertEquals("5.00元", hint(detail.findViewById(R.id.item_transaction_price)));
        // The receiving side's record shows the sender as a name followed by the user id in
        // parentheses.
        assertEquals("Li Na(1002)", hint(detail.findViewById(R.id.item_transaction_account)));
    }

    @Test
    public void recordsPageOnAndARecordIsDeleted() {
        logInWallet("13800000002", "123456");
        WalletMainActivity main = openWallet();
        TransactionActivity records = openRecords(main);
        com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView list = records.findViewById(R.id.listview);
        // The first page holds exactly 10 rows.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        later(10);
        // `scrollToPosition` only jumps and reports no scroll state, so the idle callback is
        // called directly; that is what makes the list ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("next page", () -> list.getAdapter().getItemCount() > 10);
        int all = list.getAdapter().getItemCount();
        list.scrollToPosition(all - 1); // the oldest: a paid purchase
        // The last row must be laid out before it can be long-pressed.
        waitFor("rows", () -> list.findViewHolderForAdapterPosition(all - 1) != null);
        list.findViewHolderForAdapterPosition(all - 1).itemView.performLongClick();
        press(DialogAction.NEGATIVE); // labelled confirm
        later(600);
        // The delete removes exactly one row from the adapter.
        waitFor("deleted", () -> list.getAdapter().getItemCount() == all - 1);
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheBalanceOrCancelled() {
        double before = logInWallet("13800000002", "123456").getTotalBalance();
        // Opens the pay screen for order 5013 the way a web page asks for payment.
        BaseWebViewImpl.payDemand(home, null, "5013", "Trip");
        TransDetailActivity pay = started(home, TransDetailActivity.class);
        waitFor("order", () -> pay.findViewById(R.id.tv_confirm_btn) != null);
        assertEquals("Trip: factory visit", hint(pay.findViewById(R.id.item_transaction_wares)));
        // Balance replaces the default method; the pay password is then asked for in a dialog.
        pay.findViewById(R.id.item_balance).findViewById(R.id.cb_choose_btn).performClick();
        pay.findViewById(R.id.tv_confirm_btn).performClick();
        enter("654321");
        waitFor("paid", pay::isFinishing);
        WXPayEntryActivity result = started(pay, WXPayEntryActivity.class);
        assertEquals("支付成功", text(result, R.id.txtTitle1));
        // The order costs 30, all of it taken from the balance.
        assertEquals(before - 30, reloadWallet().getTotalBalance(), 0.001);

        BaseWebViewImpl.payDemand(home, null, "5014", "Trip");
        TransDetailActivity cancel = started(home, TransDetailActivity.class);
        waitFor("order", () -> cancel.findViewById(R.id.tv_cancel_btn) != null);
        cancel.findViewById(R.id.tv_cancel_btn).performClick();
        waitFor("cancelled", cancel::isFinishing);
        // Reopening the cancelled order 5014 shows the error dialog instead of a payable order.
        BaseWebViewImpl.payDemand(home, null, "5014", "Trip");
        started(home, TransDetailActivity.class);
        waitForDialog("订单信息有误");
    }

    @Test
    public void boundAccountsAreBoundRebindAndUnbound() {
        logInWallet("13800000002", "123456");
        WalletMainActivity main = openWallet();
        main.findViewById(R.id.item_bind_id).performClick();
        BindIdActivity bind = started(main, BindIdActivity.class);
        // An unbound Alipay row reads "未绑定".
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.item_alipay).findViewById(R.id.tv_hint)).getText().toString());
        String[] accounts = {"lina@example.com", "13800000002"};
        // The first pass binds and the second rebinds to a different account; each must read back
        // from the wallet detail.
        for (String account : accounts) { // bind, then rebind
            bind.findViewById(R.id.item_alipay).performClick();
            BindAlipayActivity alipay = started(bind, BindAlipayActivity.class);
            type(alipay.findViewById(R.id.item_new_account), account);
            type(alipay.findViewById(R.id.item_pay_password), "654321");
            alipay.findViewById(R.id.tv_bind_btn).performClick();
            seen("成功");
            assertEquals(account, reloadWallet().getAlipayId());
        }
        bind.findViewById(R.id.item_alipay).performClick();
        BindAlipayActivity unbind = started(bind, BindAlipayActivity.class);
        type(unbind.findViewById(R.id.item_pay_password), "654321");
        unbind.findViewById(R.id.tv_unbind_btn).performClick();
        seen("成功");
        // After unbinding, the Alipay id reads back null, not empty.
        assertNull(reloadWallet().getAlipayId());

        bind.findViewById(R.id.item_wechatpay).performClick();
        BindWeChatActivity wechat = started(bind, BindWeChatActivity.class);
        assertEquals("Li Na", text(wechat, R.id.tv_nick_name));
        // Unbinding WeChat asks for the pay password in a dialog rather than in a field.
        wechat.findViewById(R.id.tv_unbind_btn).performClick();
        enter("654321");
        seen("成功");
        assertNull(reloadWallet().getWeixinOpenId());
    }
}
