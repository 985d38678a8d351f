/*
 * Screen for topping up a wallet: the user picks one of two payment methods, types an amount and
 * confirms. The two check items act as a radio pair through their listeners, and paymentType holds
 * the current choice. The pay button checks that wallet user data exists and that the amount is
 * non-empty and non-zero. titleDialog then asks for confirmation, and only its positive button
 * calls recharge, which posts the order and hands the returned data to PayUtil.
 */
package com.dravolin.walletmodule.activity;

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
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.MoneyInputFilter;
import com.dravolin.walletmodule.common.PayUtil;
import com.dravolin.walletmodule.common.PaymentType;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

import okhttp3.Call;

public class RechargeActivity extends BaseAppCompatActivity {

    @BindView(R2.id.item_alipay) WalletStyleThreeItem alipayItem;//支付宝充值
    @BindView(R2.id.item_wechatpay) WalletStyleThreeItem wechatpayItem;//微信充值
    @BindView(R2.id.item_money_edit) WalletStyleTwoItem moneyEditItem;
    @BindView(R2.id.tv_pay_btn) TextView payBtn;
    /**
     * Defaults to ALIPAY; bindEvent also checks alipayItem so that the screen matches this value.
     */
    private PaymentType paymentType = PaymentType.ALIPAY;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_recharge;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        // Asks for a numeric keyboard with a decimal point, and the typed content also passes
        // through MoneyInputFilter.
        moneyEditItem.setContentInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEditItem.setContentFilters(new InputFilter[] {new MoneyInputFilter()});
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {
        // Warns on entry when wallet data is missing; the pay button repeats the check on every
        // click, so this warning by itself blocks nothing.
        if (!WalletDetailController.getSingleton().isWalletUserExist()) {
            CommonDialog.hintErrorMsg(getActivity(),"暂未获取钱包信息,无法充值");
        }
    }

    @Override
    protected void bindEvent() {
        alipayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a checked event acts. Unchecking the other item fires its listener with
                // false, which returns without a change, so the pair cannot loop.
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
        // Called after both listeners are attached, so the initial check also unchecks
        // wechatpayItem and sets paymentType.
        alipayItem.setChecked(true);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (WalletDetailController.getSingleton().isWalletUserExist()) {
                    String moneyString = moneyEditItem.getContentText();
                    // An empty field shows the empty-amount toast, "0.00" parses to 0 and shows
                    // the zero-amount toast, and "12.5" opens the confirmation dialog.
                    if (moneyString.isEmpty()) {
                        ToastUtil.makeText(getString(R.string.recharge_activity_charge_money_empty));
                    } else if (Double.parseDouble(moneyString) == 0) {
                        ToastUtil.makeText(getString(R.string.recharge_activity_charge_money_zero));
                    } else {
                        titleDialog();
                    }
                } else {
                    CommonDialog.hintErrorMsg(getActivity(),"暂未获取钱包信息,无法充值");
                }

            }
        });
    }

    private void titleDialog(){
        String s;
        // Any payment type other than the two checked here falls back to the business-wallet
        // label.
        if(paymentType == PaymentType.ALIPAY){
            s = getString(R.string.alipay);
        }else if(paymentType == PaymentType.WECHAT){
            s = getString(R.string.wechat_pay);
        }else{
            s = getString(R.string.business_wallet);
        }
        // The amount text is read again here, so the dialog shows what is currently in the field.
        new MaterialDialog.Builder(getActivity())
                .content(String.format("使用%s充值%s元", s, moneyEditItem.getContentText()))
                .negativeText(getString(R.string.cancel))
                .positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       recharge();
                    }
                })
                .show();
    }


    /**
     * Sends userId, the numeric pay type and the amount string exactly as typed; tag(this) labels
     * the request with this activity.
     */
    private void recharge(){
        OkHttpUtils
                .post()
                .url(HttpInterface.Pay.ORDERPAY_DEPOSIT)
                .addParams("userId", "" + WalletDetailController.getSingleton().getUserDetailBean().getUserId())
                .addParams("payType", String.valueOf(paymentType.getPayType()))
                .addParams("amount", moneyEditItem.getContentText())
                .tag(this)
                .build()
                .execute(new StringCallback() {

                         @Override public void onError(Call call, Exception e, int id) {
                             ToastUtil.makeText(getString(R.string.network_connect_miss));
                         }

                         @Override public void onResponse(String response, int id) {
                             JSONObject jo = JSONObject.parseObject(response);
                             // Only a response whose status key equals 10001 passes its data
                             // object to PayUtil together with the pay type. Any other response
                             // shows the same network toast as a failed request.
                             if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                                 JSONObject data = jo.getJSONObject("data");
                                 PayUtil.payByThreadPart(RechargeActivity.this, data, paymentType.getPayType());
                             } else {
                                 ToastUtil.makeText(getString(R.string.network_connect_miss));
                             }
                         }
                     }
                );
    }

}
