/*
 * Screen for binding, rebinding or unbinding an Alipay account for the current wallet user. The
 * base-class hooks set it up in order: initDate creates the presenter with an Alipay model and
 * gets the shared WalletDetailController, initView sets the input types, getDate renders from the
 * cached user detail, and bindEvent wires the two buttons. Button clicks check the inputs and then
 * call the presenter. The presenter answers through the four BindAccountContract.View callbacks,
 * and each callback asks for fresh wallet detail and shows a dialog whose dismissal closes the
 * screen.
 */
package com.dravolin.walletmodule.activity.bind;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.standard.c.BindAccountContract;
import com.dravolin.walletmodule.activity.standard.m.AliPayAccountBindModel;
import com.dravolin.walletmodule.activity.standard.p.BindAccountPresenter;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

public class BindAlipayActivity extends BaseAppCompatActivity implements BindAccountContract.View {

    @BindView(R.id.item_current_account)
    WalletStyleTwoItem currentAccountItem;
    @BindView(R.id.item_new_account)
    WalletStyleTwoItem newAccountItem;
    @BindView(R.id.item_pay_password)
    WalletStyleTwoItem payPasswordItem;
    @BindView(R.id.tv_bind_btn)
    TextView bindBtn;
    @BindView(R.id.tv_unbind_btn)
    TextView unBindBtn;

    /**
     * Created in initDate with an AliPayAccountBindModel and released in destoryPre.
     */
    private BindAccountPresenter mPresenter;
    /**
     * Shared singleton that holds the wallet user detail; its user id and Alipay id feed both
     * rendering and requests.
     */
    private WalletDetailController walletDetailController;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_bind_alipay;
    }

    @Override
    protected void destoryPre() {
        // The null check covers teardown that happens before initDate has run.
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }

    @Override
    protected void initDate() {
        walletDetailController = WalletDetailController.getSingleton();
        mPresenter = new BindAccountPresenter();
        mPresenter.setVM(this, new AliPayAccountBindModel());
    }

    @Override
    protected void initView() {
        newAccountItem.setContentInputType(InputType.TYPE_CLASS_TEXT);//文本输入
        // OR-ing the text class with the password variation masks the typed pay password.
        payPasswordItem.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//文本输入
    }

    @Override
    protected void getDate() {
        rendererView();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBtn.setEnabled(false);//防止重复点击
                // The account is checked before the password, so when both are empty only the
                // account hint is shown.
                if (newAccountItem.getContentText().trim().isEmpty()) {//判断账号输入
                    CommonDialog.hintMsg(getActivity(), R.string.wallet_hint_enter_bind_account);
                } else if (!payPasswordItem.getContentText().trim().isEmpty()) {//判断输入的密码
                    // The numeric user id becomes a string by concatenation; the arguments are
                    // user id, pay password, new account and the registered name from GlobalVar,
                    // all text values trimmed.
                    mPresenter.bingAccount(walletDetailController.getUserDetailBean().getUserId() + "",
                            payPasswordItem.getContentText().trim(), newAccountItem.getContentText().trim(),
                            GlobalVar.getUserInfo().getRegName());
                    // Returning skips the re-enable below, so the button stays disabled until
                    // bindAccountSuccess or bindAccountFail runs.
                    return;
                } else {
                    CommonDialog.hintMsg(getActivity(), R.string.wallet_enter_the_pay_password);
                }
                // Reached only after a validation hint has been shown, so the user can correct the
                // input and tap again.
                bindBtn.setEnabled(true);//防止重复点击
            }
        });

        unBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindBtn.setEnabled(false);//防止重复点击
                // Unbinding needs only the pay password; the new-account field is not read on this
                // path.
                if (payPasswordItem.getContentText().trim().isEmpty()) {//判断输入的密码
                    CommonDialog.hintMsg(getActivity(), R.string.wallet_enter_the_pay_password);
                    unBindBtn.setEnabled(true);
                } else {
                    // No re-enable follows this call; the unbind callbacks show a dialog and then
                    // close the screen.
                    mPresenter.unBindAccount(walletDetailController.getUserDetailBean().getUserId() + "",
                            payPasswordItem.getContentText().trim());
                }
            }
        });
    }

    /**
     * The layout depends on whether the cached detail has an Alipay id. If it is empty, the
     * current-account row and the unbind button are hidden and the main button reads as bind.
     * Otherwise the id is shown in the row and the main button reads as rebind.
     */
    private void rendererView() {
        if (StringUtil.isEmpty(walletDetailController.getUserDetailBean().getAlipayId())) {//没有绑定
            currentAccountItem.setVisibility(View.GONE);
            bindBtn.setText(R.string.bind_activity_bind);
            unBindBtn.setVisibility(View.GONE);
        } else {//有绑定
            currentAccountItem.setVisibility(View.VISIBLE);
            currentAccountItem.setContent(walletDetailController.getUserDetailBean().getAlipayId());
            bindBtn.setText(R.string.bind_acitivty_rebind);
            unBindBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void bindAccountSuccess() {
        bindBtn.setEnabled(true);//防止重复点击
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        // However the dialog goes away, by the confirm button or otherwise, its dismiss listener
        // finishes the activity.
        new MaterialDialog.Builder(getActivity())
                .content(R.string.wallet_bind_account_success)
                .positiveText(R.string.confirm).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindAlipayActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void bindAccountFail(String msg) {
        bindBtn.setEnabled(true);//防止重复点击
        // Failure also triggers the refresh and closes the screen once the error dialog is
        // dismissed, so a retry means opening this screen again.
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        new MaterialDialog.Builder(getActivity())
                .title(R.string.wallet_bind_account_fail)
                .content(msg)
                .positiveText(R.string.exit).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindAlipayActivity.this.finish();
            }
        }).show();

    }

    @Override
    public void unBindAccountSuccess() {
        bindBtn.setEnabled(true);//防止重复点击
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        new MaterialDialog.Builder(getActivity())
                .content(R.string.wallet_unbind_account_success)
                .positiveText(R.string.confirm).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindAlipayActivity.this.finish();
            }
        }).show();

    }

    @Override
    public void unBindAccountFail(String msg) {
        bindBtn.setEnabled(true);//防止重复点击
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        // Same shape as the bind failure: a resource title, the presenter's message as content, an
        // exit button, and finish on dismiss.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.wallet_unbind_account_fail)
                .content(msg)
                .positiveText(R.string.exit).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindAlipayActivity.this.finish();
            }
        }).show();

    }
}
