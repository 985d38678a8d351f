/*
 * Shows one order's details and, for an unfinished order, lets the user pay for it or cancel it.
 * updateView fills the rows from a TransactionDetailModel and hides sections by order status. For
 * an unfinished order it also needs the wallet user's details, taken from the shared
 * WalletDetailController or requested from it and expected back through updateUserDetail. The
 * three pay-way rows act as one radio group that sets choosePayType. Confirming either pays by
 * balance after a password dialog or asks the server for third-party pay data. Each server call
 * posts the user id and order id, and only a reply status of 10001 leads on to the next step. The
 * observer registered in initDate is removed in destoryPre.
 */
package com.dravolin.walletmodule.activity.transaction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.OrderDetailModel;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.activity.TransDetailActivity;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.PayUtil;
import com.dravolin.walletmodule.common.PaymentType;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.TransactionDetailModel;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.dravolin.walletmodule.view.WalletStyleFourItem;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;

import java.util.List;

import okhttp3.Call;

/**
 * Implements WalletDetailObserver so that wallet details requested in updateView can reach it
 * later through updateUserDetail.
 */
public class ConsumptionFragment extends TransDetailBaseFragment implements WalletDetailObserver {
    @BindView(R2.id.waresItem)
    WalletStyleFourItem waresItem;
    @BindView(R2.id.numberItem)
    WalletStyleFourItem numberItem;
    @BindView(R2.id.describeItem)
    WalletStyleFourItem describeItem;
    @BindView(R2.id.tradingTimeItem)
    WalletStyleFourItem tradingTimeItem;
    @BindView(R2.id.payWayItem)
    WalletStyleFourItem payWayItem;
    @BindView(R2.id.aliPayItem)
    WalletStyleThreeItem aliPayItem;
    @BindView(R2.id.wechatPayItem)
    WalletStyleThreeItem wechatPayItem;
    @BindView(R2.id.balancePayItem)
    WalletStyleThreeItem balancePayItem;
    @BindView(R2.id.confirmPayBtn)
    TextView confirmPayBtn;
    @BindView(R2.id.payWayGroupLayout)
    View payWayGroupLayout;
    @BindView(R2.id.totalItem)
    WalletStyleFourItem totalItem;
    @BindView(R2.id.statusView)
    TextView statusView;
    @BindView(R2.id.orderOneView)
    TextView orderOneView;
    @BindView(R2.id.orderTwoView)
    TextView orderTwoView;
    @BindView(R2.id.cancelOrderBtn)
    TextView cancelOrderBtn;
    /**
     * Defaults to ALIPAY, so confirming without touching any pay row takes the third-party path
     * with that type.
     */
    private PaymentType choosePayType = PaymentType.ALIPAY;
    /**
     * Set in initDate; the click listeners, updateView and destoryPre all call it, so it must be
     * set before any of them runs.
     */
    private WalletDetailController walletDetailController;

    @Override
    protected int setLayout() {
        return R.layout.wallet_fragment_consumption_detail;
    }

    /**
     * Undoes the registration made in initDate, so that registerObserver and unRegisterObserver
     * stay paired over the fragment's life.
     */
    @Override
    protected void destoryPre() {
        walletDetailController.unRegisterObserver(this);
    }

    @Override
    protected void initDate() {
        super.initDate();
        walletDetailController = WalletDetailController.getSingleton();
        walletDetailController.registerObserver(this);
    }

    @Override
    protected void bindEvent() {
        // Each checked row sets choosePayType and unchecks the other two. Unchecking does nothing,
        // so the type stays at the last row checked. If setChecked(false) fires the other rows'
        // listeners, the isChecked test makes those calls do nothing.
        aliPayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choosePayType = PaymentType.ALIPAY;
                    wechatPayItem.setChecked(false);
                    balancePayItem.setChecked(false);
                }
            }
        });

        wechatPayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choosePayType = PaymentType.WECHAT;
                    aliPayItem.setChecked(false);
                    balancePayItem.setChecked(false);
                }
            }
        });

        balancePayItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choosePayType = PaymentType.BALANCE;
                    wechatPayItem.setChecked(false);
                    aliPayItem.setChecked(false);
                }
            }
        });

        confirmPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a wallet user is loaded but has no pay password, the user is sent to set
                // one instead of paying. When no wallet user is loaded yet, payment goes ahead.
                if (walletDetailController.isWalletUserExist() && StringUtil.isEmpty(walletDetailController.getUserDetailBean().getPasswordPay())) {
                    CommonDialog.setPasswordDialog(getActivity());
                } else {
                    payForOrder();
                }
            }
        });
        cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void payForOrder() {
        // ALIPAY and WECHAT share one path that asks the server for pay data, and BALANCE collects
        // the pay password first. Any other PaymentType value does nothing.
        switch (choosePayType) {
            case ALIPAY:
            case WECHAT:
                getPayInfo();
                break;
            case BALANCE:
                showPassWordDialog();
                break;
        }
    }

    /**
     * The input callback is left empty; the text is read from the dialog's edit field only when
     * the positive button is pressed.
     */
    private void showPassWordDialog() {
        new MaterialDialog.Builder(getActivity()).title(getString(R.string.wallet_enter_the_password))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).input(
                R.string.wallet_enter_the_pay_password, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The password is read from the input field on confirm.
                    }
                }).positiveText(getString(R.string.confirm)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String password = null;
                // If reading the field throws, a non-cancelable error dialog appears whose only
                // button finishes the activity, and no payment is sent.
                try {
                    password = dialog.getInputEditText().getText().toString();
                } catch (Exception e) {
                    new MaterialDialog.Builder(getContext()).title("错误").content("系统错误请退出后重试").cancelable(false).positiveText("退出")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            }).show();
                    return;
                }
                // Input made only of spaces is rejected, but it is the untrimmed text that
                // toOrderPay sends.
                if (password.trim().isEmpty()) {
                    new MaterialDialog.Builder(getContext()).title("错误").content("支付密保不能为空").positiveText("确定").show();
                } else {
                    toOrderPay(password);
                }

            }
        }).show();
    }

    /**
     * Balance payment posts with payType fixed to "1" plus the pay password. On status 10001 it
     * opens the pay-result screen through RouterService with code 0 and the order number, then
     * finishes this activity. Otherwise it shows the server's msg, or the generic connection
     * message when there is no msg or the reply cannot be handled.
     */
    private void toOrderPay(String password) {
        OkHttpUtils.post().url(HttpInterface.Pay.ORDERPAY_PAY).addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("orderId", String.valueOf(getDetailModel().getOrder().getOrderId())).addParams("payType", "1")
                .addParams("passwordPay", password).tag(getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = JSONObject.parseObject(response);
                    // containsKey keeps a reply without status out of this branch. A reply that
                    // does not parse, or a null status, throws and falls into the catch below.
                    if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 0);
                        bundle.putString("orderNo", getDetailModel().getOrder().getOrderNo());
                        RouterService.goToWXPayEntryActivity(getActivity(), bundle);
                        getActivity().finish();
                    } else if (jo.containsKey("msg")) {
                        ToastUtil.makeText(getActivity(), jo.getString("msg"));
                    } else {
                        ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                }
            }
        });
    }

    /**
     * Third-party payment sends the same request without a password and takes payType from
     * choosePayType. On status 10001 the reply's "data" object goes to PayUtil.payByThreadPart
     * with the same pay type, and failures are shown as in toOrderPay.
     */
    private void getPayInfo() {
        OkHttpUtils.post().url(HttpInterface.Pay.ORDERPAY_PAY).addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("orderId", String.valueOf(getDetailModel().getOrder().getOrderId()))
                .addParams("payType", String.valueOf(choosePayType.getPayType())).tag(getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = JSONObject.parseObject(response);
                    if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                        // choosePayType is read again here when the reply arrives, not when the
                        // request was sent, so changing the row in between changes the type handed
                        // on.
                        PayUtil.payByThreadPart(getActivity(), jo.getJSONObject("data"), choosePayType.getPayType());
                    } else if (jo.containsKey("msg")) {
                        ToastUtil.makeText(getActivity(), jo.getString("msg"));
                    } else {
                        ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                }
            }
        });
    }

    /**
     * Posts to ORDER_DELETE. On status 10001 the activity just finishes, with no message, and
     * other replies are shown as for payment.
     */
    private void cancelOrder(){
        OkHttpUtils.post().url(HttpInterface.Pay.ORDER_DELETE).addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("orderId", String.valueOf(getDetailModel().getOrder().getOrderId())).tag(getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = JSONObject.parseObject(response);
                    if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                        getActivity().finish();
                    } else if (jo.containsKey("msg")) {
                        ToastUtil.makeText(getActivity(), jo.getString("msg"));
                    } else {
                        ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(getActivity(), getString(R.string.cons_fragment_connect_miss));
                }
            }
        });
    }

    /**
     * Unfinished and overdue orders each get their own layout, and every other status value falls
     * through to showFinish.
     */
    protected void setOrderStatus(int orderStatus) {
        if (orderStatus == TransDetailActivity.ORDERSTATUS_UNFINISH) {
            showUnFinish();
        }else if(orderStatus == TransDetailActivity.ORDERSTATUS_OVERDUE){
            showOverdue();
        }else {
            showFinish();
        }
    }

    /**
     * Overdue orders hide the trading time, the pay way, the pay choice group and the second order
     * number.
     */
    private void showOverdue() {
        tradingTimeItem.setVisibility(View.GONE);
        payWayItem.setVisibility(View.GONE);
        payWayGroupLayout.setVisibility(View.GONE);
        orderTwoView.setVisibility(View.GONE);
    }

    /**
     * Unfinished orders keep payWayGroupLayout visible but hide the trading time, the pay way and
     * the second order number.
     */
    private void showUnFinish() {
        tradingTimeItem.setVisibility(View.GONE);
        payWayItem.setVisibility(View.GONE);
        orderTwoView.setVisibility(View.GONE);
    }

    /**
     * Finished orders hide only the pay choice group; updateView then fills in or hides the
     * pay-way row and the second order number.
     */
    private void showFinish() {
        payWayGroupLayout.setVisibility(View.GONE);
    }

    @Override
    protected void updateView(final TransactionDetailModel model) {
        // Visibility is set first, so the finished-order branch below can switch payWayItem and
        // orderTwoView on or off afterwards.
        setOrderStatus(model.getOrder().getOrderStatus());
        if (model.getOrder().getOrderStatus() == TransDetailActivity.ORDERSTATUS_UNFINISH) {
            // The balance row needs wallet details. Cached ones are shown now; otherwise the
            // controller is asked and the answer is expected through updateUserDetail.
            if (walletDetailController.isWalletUserExist()) {
                refreshView(walletDetailController.getUserDetailBean());
            } else {
                walletDetailController.requestWalletDetail();
            }
        }
        List<OrderDetailModel> unFinishedList = model.getOrderDetail();
        // Only the first order detail fills the product rows. A null or empty list leads to the
        // error dialog below instead.
        if (unFinishedList != null && unFinishedList.size() > 0) {
            waresItem.setHint(unFinishedList.get(0).getProName());
            numberItem.setHint(unFinishedList.get(0).getProCount() + "");
            describeItem.setHint(unFinishedList.get(0).getProDesc());
            float money = model.getOrder().getAmount();
            // The amount is shown as an absolute value, so an amount of -25.5 is displayed as
            // "25.5元".
            if (money < 0) {
                money = -money;
            }
            totalItem.setHint(money + "元");
            statusView.setText(model.getOrder().getOrderStatusStr());
            statusView.setTextColor(getResources().getColor(R.color.gray_tex));
            orderOneView.setText(String.format(getString(R.string.wallet_order_with_num),
                                          model.getOrder().getOrderNo()));
            // The trading time and the payment rows are filled only for finished orders.
            if (model.getOrder().getOrderStatus() == TransDetailActivity.ORDERSTATUS_FINISH) {
                tradingTimeItem.setHint(getTransTime(model.getOrder().getCreatedTime()));
                if (model.getOrderPay() != null) {
                    payWayItem.setVisibility(View.VISIBLE);
                    payWayItem.setHint(getPayName(model.getOrderPay().getPayType()));
                    payWayItem.setHintIcon(getPayIcon(model.getOrderPay().getPayType()));
                    String orderNoOut = model.getOrderPay().getOrderNoOut();
                    // The outside payment number line is shown only when that number is non-empty;
                    // a null or "" value hides it.
                    if (orderNoOut != null && !orderNoOut.isEmpty()) {
                        orderTwoView.setText(String.format(getString(R.string.wallet_pay_order_with_num), orderNoOut));
                        orderTwoView.setVisibility(View.VISIBLE);
                    } else {
                        orderTwoView.setVisibility(View.GONE);
                    }
                } else {
                    payWayItem.setVisibility(View.GONE);
                    orderTwoView.setVisibility(View.GONE);
                }
            }

        } else {
            // With no order details the page cannot be filled, so the dialog's positive button
            // finishes the activity.
            new MaterialDialog.Builder(getActivity()).content(R.string.trans_detail_order_info_query_error2).positiveText(R.string.confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    }).show();
        }
    }

    @Override
    public void updateUserDetail(WalletUserDetailBean userDetailBean) {
        refreshView(userDetailBean);
    }

    private void refreshView(WalletUserDetailBean userDetailBean) {
        // Finishing is tied to the dismiss listener rather than the button, so closing the dialog
        // in any way ends the activity.
        if (userDetailBean == null) {
            new MaterialDialog.Builder(getActivity()).title(R.string.fail)
                    .content("获取账户余额信息失败，请退出后重试").positiveText(R.string.exit)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    })
                    .show();
        } else {
            // A missing pay password opens the set-password dialog here as well as on confirm. The
            // balance row is filled either way; a balance of 12.5 reads "余额(12.5)".
            if (StringUtil.isEmpty(userDetailBean.getPasswordPay())) {
                CommonDialog.setPasswordDialog(getActivity());
            }
            balancePayItem.setHint("余额(" + userDetailBean.getTotalBalance() + ")");
        }
    }
}
