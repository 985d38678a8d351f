/*
 * Checks the refusals on each money path: amount input filtering and limits on recharge and
 * withdraw, the password and balance checks on order payment, transfer and password change, the
 * failed Alipay answer and missing WeChat, and a guest's prompts. Each test logs in a seeded user,
 * opens screens through the router or by clicks, and expects a named toast or dialog. `seen`
 * dismisses each dialog so the next expected text is matched against a new one. Where a refused
 * step could have moved money, the balance is read again with `reloadWallet` and compared with the
 * value at login.
 */
package com.dravolin.walletmodule.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.VelbeVo.BsnHelper.wxapi.WXPayEntryActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.dorremex.appcontroller.router.RouterService;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.WalletTestBase;
import com.welvano.bsnhelper.activity.webview.base.BaseWebViewImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money rules and the checks they rest on: amounts, balance, pay password, the unpaid answer
 * of the payment services, the withdraw permission.
 */
public class WalletRulesTest extends WalletTestBase {

    /**
     * Opens the order's pay screen the way a web page asks for payment, then waits for the confirm
     * button, because the order loads after the screen starts.
     */
    private TransDetailActivity openOrder(String orderId) {
        BaseWebViewImpl.payDemand(home, null, orderId, "Trip");
        TransDetailActivity a = started(home, TransDetailActivity.class);
        waitFor("order", () -> a.findViewById(R.id.tv_confirm_btn) != null);
        return a;
    }

    /**
     * Picks a payment method by clicking the checkbox inside that method's row on the given
     * screen.
     */
    private static void choose(View screen, int item) {
        screen.findViewById(item).findViewById(R.id.cb_choose_btn).performClick();
    }

    private static void clear(View item) {
        ((EditText) item.findViewById(R.id.edit_content)).setText("");
    }

    @Test
    public void amountsAreFormattedAndLimited() {
        double balance = logInWallet("13800000001", "123456").getTotalBalance();
        RouterService.goToWalletMainActivity(home);
        WalletMainActivity main = started(home, WalletMainActivity.class);
        main.findViewById(R.id.item_recharge).performClick();
        RechargeActivity recharge = started(main, RechargeActivity.class);
        View money = recharge.findViewById(R.id.item_money_edit);
        // Trace: "." refused, "0" kept, "a" refused, "5" would make "05" and is refused, "." gives
        // "0.", "5" and "5" give "0.55", and the last "5" would be a third decimal and is refused.
        assertEquals("0.55", type(money, ".0a5.555").getText().toString()); // no leading point, letter, "05", 3rd decimal
        EditText field = money.findViewById(R.id.edit_content);
        field.setText("1.2");
        field.append("3.4"); // pasted text with a second point is refused
        assertEquals("1.2", field.getText().toString());
        // Setting the whole invalid text at once leaves the field empty.
        field.setText("1.2.3");
        assertEquals("", field.getText().toString());
        clear(money);
        recharge.findViewById(R.id.tv_pay_btn).performClick();
        waitForToast("请输入充值金额");
        // "0.00" passes the filter, so it is the zero check on submit that refuses it.
        type(money, "0.00");
        recharge.findViewById(R.id.tv_pay_btn).performClick();
        waitForToast("充值金额不能为0");

        main.findViewById(R.id.item_withdraw).performClick();
        WithdrawActivity withdraw = started(main, WithdrawActivity.class);
        View amount = withdraw.findViewById(R.id.item_withdraw_money);
        // Under 1, one more than the balance's whole part (a balance of 100.8 gives "101"), and a
        // fraction, each with its own dialog.
        String[][] cases = {{"0.5", "提款金额必须大于1元"}, {String.valueOf((long) balance + 1), "提现金额不能大于余额"},
                {"1.5", "提现必须为整数"}};
        // Typed once: only the amount is cleared between cases, so the password stays.
        type(withdraw.findViewById(R.id.item_password), "123456");
        for (String[] c : cases) {
            clear(amount);
            type(amount, c[0]);
            withdraw.findViewById(R.id.tv_withdraw_btn).performClick();
            seen(c[1]);
        }

        // the stand-in refuses what is no amount
        RouterService.goToTansferPersonActivity(home, "1003", 444);
        TansferPersonActivity transfer = started(home, TansferPersonActivity.class);
        // "0" passes the field and is refused only after the password; the unchanged balance
        // checked below shows no money moved.
        type(transfer.findViewById(R.id.item_transfer_money), "0");
        transfer.findViewById(R.id.tv_confirm_btn).performClick();
        enter("123456");
        waitForToast("金额格式不正确");
        assertEquals(balance, reloadWallet().getTotalBalance(), 0.001);
    }

    @Test
    public void payingNeedsTheRightPayPasswordAndEnoughBalance() {
        logInWallet("13800000002", "123456");
        TransDetailActivity order = openOrder("5015"); // 5000.00 yuan
        choose(order.findViewById(android.R.id.content), R.id.item_balance);
        order.findViewById(R.id.tv_confirm_btn).performClick();
        // Blank spaces count as no password, and the refusal is a dialog, not a toast.
        enter("  ");
        seen("支付密保不能为空");
        order.findViewById(R.id.tv_confirm_btn).performClick();
        enter("000000");
        waitForToast("支付密码错误");
        order.findViewById(R.id.tv_confirm_btn).performClick();
        enter("654321");
        // The right password passes, but a 5000 order is above this user's balance.
        waitForToast("余额不足");

        RouterService.goToTansferPersonActivity(home, "1003", 444);
        TansferPersonActivity transfer = started(home, TansferPersonActivity.class);
        // Too large for the balance, so the transfer is refused before any password dialog opens.
        type(transfer.findViewById(R.id.item_transfer_money), "99999");
        transfer.findViewById(R.id.tv_confirm_btn).performClick();
        seen("余额不足");

        RouterService.goToWalletMainActivity(home);
        WalletMainActivity main = started(home, WalletMainActivity.class);
        main.findViewById(R.id.item_password).performClick();
        SetPayPasswordActivity change = started(main, SetPayPasswordActivity.class);
        type(change.findViewById(R.id.item_old_password), "000000");
        type(change.findViewById(R.id.item_new_password), "222222");
        type(change.findViewById(R.id.item_new_password_again), "333333");
        change.findViewById(R.id.tv_confirm_btn).performClick();
        // The new passwords are compared before the old one is checked, so the mismatch is
        // reported even though "000000" is also wrong.
        seen("两次输入的新密码不一致");
        clear(change.findViewById(R.id.item_new_password_again));
        type(change.findViewById(R.id.item_new_password_again), "222222");
        change.findViewById(R.id.tv_confirm_btn).performClick();
        seen("支付密码错误");
        change.findViewById(R.id.tv_forget_btn).performClick();
        enter("310101199001019999"); // 1002's is 3101**********2345
        seen("身份证号码不正确");
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatIsNotInstalled() {
        logInWallet("13800000002", "123456");
        TransDetailActivity order = openOrder("5015");
        order.findViewById(R.id.tv_confirm_btn).performClick(); // Alipay by default
        // Until Alipay counts as installed, paying stops at this toast.
        waitForToast("您还没有安装支付宝");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(order.getPackageManager()).installPackage(alipay);
        order.findViewById(R.id.tv_confirm_btn).performClick();
        waitFor("pay result", () -> shadowOf(order).peekNextStartedActivity() != null);
        WXPayEntryActivity result = started(order, WXPayEntryActivity.class);
        assertEquals("支付失败", WalletJobsTest.text(result, R.id.txtTitle1));
        // Reopening the order shows it still unpaid after the failed answer.
        assertEquals("未支付", WalletJobsTest.text(openOrder("5015"), R.id.tv_order_status));

        choose(order.findViewById(android.R.id.content), R.id.item_wechatpay);
        order.findViewById(R.id.tv_confirm_btn).performClick();
        waitForToast("您还没有安装微信");
        // Without WeChat, the order screen stays open.
        assertTrue(!order.isFinishing());
    }

    @Test
    public void aGuestIsAskedForAPayPasswordAndMayNotWithdraw() {
        // The fourth seeded user has no pay password and no verified identity, so both prompts
        // below appear.
        logInWallet("13800000004", "123456");
        RouterService.goToWalletMainActivity(home);
        WalletMainActivity main = started(home, WalletMainActivity.class);
        waitForDialog("您还没有设置支付密码");
        main.findViewById(R.id.item_withdraw).performClick();
        waitForDialog("当前身份未认证");
        // The positive button leads to the identity screen; its class is checked by name.
        press(DialogAction.POSITIVE);
        assertEquals("com.welvano.bsnhelper.activity.more.AuthenticationActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
