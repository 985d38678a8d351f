/*
 * Lets the user ask for a withdrawal from the wallet balance to the account of the chosen payment
 * type. Wallet data lives in the shared WalletDetailController singleton. The activity registers
 * with it in initDate, shows the cached detail or requests it in getDate, and unregisters in
 * destoryPre; each pushed update goes through refreshView. A button click disables the button,
 * validates the form, shows a confirmation dialog and then posts the request; the failed-check,
 * cancel and response paths re-enable the button.
 */
package com.dravolin.walletmodule.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.MoneyInputFilter;
import com.dravolin.walletmodule.common.PaymentType;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

import java.util.Locale;

import okhttp3.Call;

/**
 * Implements WalletDetailObserver so the controller can push fresh wallet detail through
 * updateUserDetail.
 */
public class WithdrawActivity extends BaseAppCompatActivity implements WalletDetailObserver {

    @BindView(R.id.item_balance)
    WalletStyleTwoItem balanceItem;
    @BindView(R.id.item_withdraw_money)
    WalletStyleTwoItem withdrawMoneyItem;
    @BindView(R.id.item_password)
    WalletStyleTwoItem passwordItem;
    @BindView(R.id.item_alipay)
    WalletStyleThreeItem alipayItem;
    @BindView(R.id.item_wechatpay)
    WalletStyleThreeItem wechatpayItem;
    @BindView(R.id.tv_withdraw_btn)
    TextView withdrawBtn;
    /**
     * Shared singleton that supplies both the balance and the account ids used by the click
     * validation and by confirmDialog.
     */
    private WalletDetailController walletDetailController;
    private MaterialDialog progressDialog;
    /**
     * Compared as a double, so "0.5" is rejected and "1" passes.
     */
    private static final int minAmount = 1;

    /**
     * Stays ALIPAY until the other item is checked; after that the two listeners keep it equal to
     * whichever item was checked last.
     */
    private PaymentType paymentType = PaymentType.ALIPAY;


    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_withdraw;
    }

    @Override
    protected void initDate() {
        walletDetailController = WalletDetailController.getSingleton();
        // Paired with unRegisterObserver in destoryPre, so the singleton stops calling back into
        // this activity once it is torn down.
        walletDetailController.registerObserver(this);
        // TYPE_NULL together with canEditContent(false) makes the balance item display-only.
        balanceItem.setContentInputType(InputType.TYPE_NULL);
        balanceItem.canEditContent(false);
        // Digits with a decimal point are allowed here, but confirmDialog still rejects any amount
        // that does not parse as an integer.
        withdrawMoneyItem.setContentInputType(
                InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        withdrawMoneyItem.setContentFilters(new InputFilter[]{new MoneyInputFilter()});
        passwordItem.setContentInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void destoryPre() {
        walletDetailController.unRegisterObserver(this);
    }

    @Override
    protected void getDate() {
        // Cached detail is shown at once. Otherwise refreshView(null) keeps the button disabled
        // until the requested detail arrives through updateUserDetail.
        if (walletDetailController.isWalletUserExist()) {
            refreshView(walletDetailController.getUserDetailBean());
        } else {
            refreshView(null);
            walletDetailController.requestWalletDetail();
        }
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        // The two items act as a radio pair: checking one unchecks the other. The resulting
        // callback with false is ignored, so paymentType changes only on a check.
        alipayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentType = PaymentType.ALIPAY;
                    wechatpayItem.setChecked(false);
                }
            }
        });

        wechatpayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentType = PaymentType.WECHAT;
                    alipayItem.setChecked(false);
                }
            }
        });

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, so repeated taps are blocked while validation and the
                // confirmation dialog are in progress.
                withdrawBtn.setEnabled(false);
                String money = withdrawMoneyItem.getContentText().trim();
                // Checks run in order and stop at the first failure: empty amount, below
                // minAmount, above the total balance, empty password, then no account id for the
                // chosen type. For example, "0.5" fails the second check and "500" with a balance
                // of 200 fails the third.
                if (money.isEmpty()) {
                    CommonDialog.hintMsg(getActivity(), R.string.withdrawal_activity_input_drawal_money_msg);
                } else if (Double.parseDouble(money) < WithdrawActivity.minAmount) {
                    CommonDialog.hintMsg(getActivity(), "提款金额必须大于" + minAmount + "元");
                } else if (Double.parseDouble(money) >
                        walletDetailController.getUserDetailBean().getTotalBalance()) {
                    CommonDialog.hintMsg(getActivity(), getString(R.string.withdrawal_activity_input_money_error1));
                } else if (passwordItem.getContentText().trim().isEmpty()) {
                    CommonDialog.hintMsg(getActivity(), getString(R.string.withdrawal_activity_input_money2));
                } else if (paymentType == PaymentType.ALIPAY && StringUtil.isEmpty(walletDetailController.getUserDetailBean().getAlipayId())) {
                    CommonDialog.hintMsg(getActivity(), getString(R.string.withdrawal_activity_input_money3));
                } else if (paymentType == PaymentType.WECHAT && StringUtil.isEmpty(walletDetailController.getUserDetailBean().getWeixinOpenId())) {
                    CommonDialog.hintMsg(getActivity(), getString(R.string.withdrawal_activity_input_money4));
                } else {
                    confirmDialog();
                    // Returning skips the re-enable below, so the button stays disabled while the
                    // dialog is open; the dialog's own callbacks enable it again.
                    return;
                }
                withdrawBtn.setEnabled(true);

            }
        });
    }


    /**
     * Picks the label and the account id from paymentType to build the confirmation text.
     */
    private void confirmDialog() {
        String payWayStr;
        String account;
        if (paymentType == PaymentType.ALIPAY) {
            payWayStr = "支付宝";
            account = walletDetailController.getUserDetailBean().getAlipayId();
        } else {
            payWayStr = "微信";
            account = walletDetailController.getUserDetailBean().getWeixinOpenId();
        }
        try {
            // only whole amounts are accepted; a decimal amount falls through to the catch below
            Integer.parseInt(withdrawMoneyItem.getContentText());
            // The amount is parsed as an int again because %d needs an integer; "100" produces a
            // message ending in 100元.
            new MaterialDialog.Builder(getActivity())
                    .content(String.format(Locale.getDefault(), "向您的%s账号（%s）提款%d元", payWayStr, account, Integer.parseInt(withdrawMoneyItem.getContentText())))
                    .negativeText(getString(R.string.cancel))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            withdrawBtn.setEnabled(true);
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            withdrawBtn.setEnabled(true);
                        }
                    })
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            // The progress dialog is shown first, and the request is posted to run
                            // 500 ms later through the button's handler.
                            getProgressDialog().show();
                            withdrawBtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commitWithdraw();
                                }
                            },500);
                        }
                    }).show();
        } catch (Exception e) {
            // The button is re-enabled here, so a decimal amount like "12.5" returns the form
            // to an editable state.
            new MaterialDialog.Builder(getActivity())
                    .content("提现必须为整数")
                    .positiveText("确定").show();
            if (withdrawBtn != null) {
                withdrawBtn.setEnabled(true);
            }
        }
    }

    /**
     * Created lazily once and reused, so the show in confirmDialog and the dismiss calls in
     * commitWithdraw act on the same dialog.
     */
    public MaterialDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommonDialog.progressDialogFactory(getActivity(), "请求数据", "正在请求数据,请稍后...");
        }
        return progressDialog;
    }

    private void commitWithdraw() {
        // Sends the raw amount text, which confirmDialog has already checked to be a whole number.
        // handFee and discount are fixed at "0", accountType comes from paymentType.getPayType(),
        // and the password is trimmed.
        OkHttpUtils.post().url(HttpInterface.Pay.WITHDRAW_APPLY)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("amount", withdrawMoneyItem.getContentText())
                .addParams("handFee", "0")
                .addParams("discount", "0")
                .addParams("accountType", String.valueOf(paymentType.getPayType()))
                .addParams("passwordPay", passwordItem.getContentText().trim())
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, the button is re-enabled and the progress dialog is closed
                // before the message is toasted.
                withdrawBtn.setEnabled(true);
                getProgressDialog().dismiss();
                ToastUtil.makeText("错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                getProgressDialog().dismiss();
                JSONObject jo = JSONObject.parseObject(response);
                // Status 10001 counts as success. Wallet detail is requested again so the balance
                // refreshes through updateUserDetail, and both inputs are cleared.
                if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                    walletDetailController.requestWalletDetail();
                    passwordItem.setContent("");
                    withdrawMoneyItem.setContent("");
                    // The label follows paymentType; the last branch covers any PaymentType other
                    // than the two set by the checkboxes.
                    String s = paymentType == PaymentType.ALIPAY ? "支付宝" : paymentType == PaymentType.WECHAT ? "微信支付" : "生意帮钱包";

                    CommonDialog.hintMsg(getActivity(), "提现申请提交成功，我们将在1-2个工作日内转到您的" + s + "账户");
                } else if (jo.containsKey("msg")) {
                    ToastUtil.makeText(WithdrawActivity.this, jo.getString("msg"));
                } else {
                    ToastUtil.makeText(WithdrawActivity.this, "服务器连接失败");
                }
                // Runs after every parsed response, success or not, so another withdrawal can be
                // submitted.
                withdrawBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void updateUserDetail(WalletUserDetailBean userDetailBean) {
        XLog.e("updateUserDetail=====>WithdrawActivity");
        refreshView(userDetailBean);
    }

    /**
     * A null bean disables the button and shows a placeholder. Otherwise the button is enabled and
     * the total balance is shown as text.
     */
    private void refreshView(WalletUserDetailBean bean) {
        if (bean == null) {
            withdrawBtn.setEnabled(false);
            balanceItem.setContent(getString(R.string.wallet_balance_null));
        } else {
            withdrawBtn.setEnabled(true);
            balanceItem.setContent(bean.getTotalBalance() + "");
        }
    }
}
