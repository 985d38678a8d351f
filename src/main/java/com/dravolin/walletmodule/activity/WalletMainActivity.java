/*
 * Wallet home screen: shows the total balance and opens the recharge, withdrawal, transaction
 * list, id binding and pay-password screens. Wallet data comes from the shared
 * WalletDetailController singleton, which this activity observes from initDate until destoryPre.
 * Each onResume either draws the cached detail or shows the placeholder balance and asks the
 * controller to fetch it. A fetched detail then arrives through updateUserDetail and takes the
 * same refreshView path.
 */
package com.dravolin.walletmodule.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.bind.BindIdActivity;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.dravolin.walletmodule.view.WalletStyleOneItem;

/***********************************
 *  钱包详情页
 *  1、钱包存在 正常显示
 *  2、钱包不存在 不显示具体金额，并请求钱包信息
 ***********************************/
@Route("WalletMainActivity")
public class WalletMainActivity extends BaseAppCompatActivity implements WalletDetailObserver {

    /**
     * Shared singleton set in initDate; onResume and the password click read it, so initDate must
     * run before them.
     */
    private WalletDetailController walletDetailController;
    @BindView(R.id.tv_totalBalance) TextView totalBalanceTextView;
    @BindView(R.id.item_recharge) WalletStyleOneItem rechargeItem;
    @BindView(R.id.item_withdraw) WalletStyleOneItem withdrawItem;
    @BindView(R.id.item_transaction) WalletStyleOneItem transactionItem;
    @BindView(R.id.item_bind_id) WalletStyleOneItem bindIdItem;
    @BindView(R.id.item_password) WalletStyleOneItem passwordItem;


    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_wallet_main;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // 判断账户是否存在，存在显示详情，不存在显示异常
        if (walletDetailController.isWalletUserExist()){
            refreshView(walletDetailController.getUserDetailBean());
        }else{
            // The placeholder is drawn first, so the previously shown amount does not stay on
            // screen while the request runs.
            refreshView(null);
            walletDetailController.requestWalletDetail();
        }
    }

    /**
     * A null bean means no wallet data, and only the placeholder text is set. Otherwise the
     * balance is turned into text by concatenation with an empty string, and a missing or blank
     * pay password opens the set-password dialog; for example "  " trims to empty and opens it.
     */
    private void refreshView(WalletUserDetailBean bean) {
        if (bean == null){
            totalBalanceTextView.setText(R.string.wallet_balance_null);
        }else{
            totalBalanceTextView.setText(""+bean.getTotalBalance());
            // This check runs on every refresh that has data, so the dialog can open again on each
            // resume until a password is set.
            if (bean.getPasswordPay() == null
                    || bean.getPasswordPay().trim().isEmpty()){
                CommonDialog.setPasswordDialog(getActivity());
            }
        }
    }

    @Override
    protected void destoryPre() {
        // Unregisters so the singleton no longer calls updateUserDetail on this finishing
        // activity.
        walletDetailController.unRegisterObserver(this);
    }

    @Override
    protected void initDate() {
        walletDetailController = WalletDetailController.getSingleton();
        walletDetailController.registerObserver(this);
    }

    @Override
    protected void getDate() {
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        // 充值
        rechargeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),RechargeActivity.class);
                startActivity(intent);
            }
        });
        // 提现
        withdrawItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal opens only when the user's level permission allows it; otherwise a
                // dialog offers to go to identity verification through RouterService.
                if (GlobalVar.getUserInfo().getLevelPermission().canWithdraw()){
                    Intent intent = new Intent(getActivity(),WithdrawActivity.class);
                    startActivity(intent);
                }else{
                    new MaterialDialog.Builder(getActivity())
                            .title("无法体现")
                            .content("当前身份未认证，请先认证后再体现\n是否去认证?")
                            .negativeText("取消")
                            .positiveText("去验证")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    RouterService.goToAuthenticationActivity(getActivity());
                                }
                            }).show();
                }
            }
        });
        // 交易
        transactionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),TransactionActivity.class);
                startActivity(intent);
            }
        });
        // 绑定识别号
        bindIdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),BindIdActivity.class);
                startActivity(intent);
            }
        });
        // 设置支付密码
        passwordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay-password screen stays closed until the controller holds wallet data, and
                // a toast reports that it is not loaded yet.
                if (walletDetailController.isWalletUserExist()){
                    Intent intent = new Intent(getActivity(),SetPayPasswordActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtil.makeText("暂未获取钱包信息");
                }
            }
        });
    }

    @Override
    public void updateUserDetail(WalletUserDetailBean userDetailBean) {
        XLog.e("updateUserDetail=====>WalletMainActivity");
        // Called by the controller as an observer; the bean goes through refreshView, so a null
        // argument shows the placeholder.
        refreshView(userDetailBean);
    }
}
