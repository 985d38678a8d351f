/*
 * Screen for setting a first payment password or changing an existing one, and for resetting it by
 * identity-card number. initDate builds the presenter, binds it to this view and a
 * PasswordChangeModel, and sets isNew from whether the wallet user has a stored pay password.
 * initView then hides or shows the old-password field and the forgot button according to isNew.
 * Input is checked locally before commitPasswordUpdate calls the presenter, which reports back
 * through the four PasswordContract.View callbacks. Each callback refreshes wallet details and
 * shows a result dialog.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.activity.standard.c.PasswordContract;
import com.dravolin.walletmodule.activity.standard.m.PasswordChangeModel;
import com.dravolin.walletmodule.activity.standard.p.PasswordChangePresenter;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

@Route("Wallet_SetPayPasswordActivity")
public class SetPayPasswordActivity extends BaseAppCompatActivity implements PasswordContract.View{

    @BindView(R2.id.navigation_header) CustomToolBar headerNavigation;
    @BindView(R2.id.item_old_password) WalletStyleTwoItem oldPasswordItem;
    @BindView(R2.id.item_new_password) WalletStyleTwoItem newPasswordItem;
    @BindView(R2.id.item_new_password_again) WalletStyleTwoItem newPasswordAgainItem;
    @BindView(R2.id.tv_confirm_btn) TextView confirmBtn;
    @BindView(R2.id.tv_forget_btn) TextView forgetBtn;

    /**
     * Cached singleton that supplies the user id and stored pay password and is asked to refresh
     * after each result.
     */
    private WalletDetailController walletDetailController;

    /**
     * True when no pay password is stored; it chooses between the set and update calls and decides
     * which fields are shown.
     */
    private boolean isNew=true;
    private PasswordContract.Presenter mPresenter;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_set_pay_password;
    }

    @Override
    protected void destoryPre() {
        // Guarded because mPresenter stays null until initDate runs.
        if(mPresenter != null){
            mPresenter.onDestory();
        }
    }

    @Override
    protected void initDate() {
        mPresenter = new PasswordChangePresenter();
        mPresenter.setVM(this, new PasswordChangeModel());
        walletDetailController = WalletDetailController.getSingleton();
        // The mode is decided once here and is not rechecked later, even after wallet details are
        // refreshed.
        isNew = StringUtil.isEmpty(walletDetailController.getUserDetailBean().getPasswordPay());
    }

    @Override
    protected void initView() {
        headerNavigation.setNavTitle(
                isNew?getString(R.string.wallet_set_pay_password):getString(R.string.wallet_edit_pay_password)
        );
        oldPasswordItem.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordItem.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordAgainItem.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if(isNew){
            oldPasswordItem.setVisibility(View.GONE);
            forgetBtn.setVisibility(View.GONE);
        }else{
            oldPasswordItem.setVisibility(View.VISIBLE);
            forgetBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: old password (only when
                // changing), new password, repeat, then equality of the trimmed values; "abc " and
                // "abc" count as equal.
                if(!isNew && StringUtil.isEmpty(oldPasswordItem.getContentText().trim ())){
                    CommonDialog.hintMsg(getActivity(),getString(R.string.set_pw_activity_old_pw_hint));
                }else if(StringUtil.isEmpty(newPasswordItem.getContentText().trim())){
                    CommonDialog.hintMsg(getActivity(),getString(R.string.set_pw_activity_new_pw_hint));
                }else if(StringUtil.isEmpty(newPasswordAgainItem.getContentText().trim())){
                    CommonDialog.hintMsg(getActivity(),getString(R.string.set_pw_activity_new_pw_again));
                }else if(!newPasswordAgainItem.getContentText().trim()
                        .equals(newPasswordItem.getContentText().trim())){
                    CommonDialog.hintMsg(getActivity(),getString(R.string.set_pw_activity_new_old_diff));
                }else{
                   commitPasswordUpdate();
                }

            }
        });

        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgetPassWordDialog();
            }
        });

    }

    private void showForgetPassWordDialog(){
        // The dialog limits input to 15 to 18 characters. Its input callback is empty, so the text
        // is read in the positive-button handler instead.
        new MaterialDialog.Builder(getActivity ())
                .title(getString (R.string.wallet_title_validation_id_card))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .inputRange(15, 18)
                .input(R.string.wallet_hint_id_card, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .positiveText(getString (R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String idcard = dialog.getInputEditText().getText().toString();
                        if(StringUtil.isEmpty(idcard)){
                            ToastUtil.makeText(getString(R.string.hint_please_enter_id_card));
                        }else{
                            // The reset is keyed by the business id from GlobalVar, not by the
                            // wallet user id used for set and update.
                            mPresenter.forgotPassword(GlobalVar.getUserInfo().getRefBusinessId(), idcard);
                        }
                    }
                })
                .show();
    }


    private void commitPasswordUpdate(){
        // Values are trimmed to match the comparison in the confirm handler; the old password is
        // read even when isNew, but only the update path sends it.
        String oldPassword = oldPasswordItem.getContentText().trim();
        String newPassword = newPasswordItem.getContentText().trim();
        if(isNew){
            // The numeric user id becomes a string by concatenation with an empty string.
            mPresenter.setPassword(walletDetailController.getUserDetailBean().getUserId()+"",newPassword);
        }else {
            mPresenter.updatePassword(walletDetailController.getUserDetailBean().getUserId()+"",oldPassword,newPassword);
        }
    }

    @Override
    public void setPasswordSuccess() {
        // Requests fresh wallet details before showing the result; only this success dialog's
        // confirm button finishes the activity.
        walletDetailController.requestWalletDetail();
        new MaterialDialog.Builder(getActivity ())
                .title(R.string.wallet_success)
                .content(R.string.wallet_set_password_success)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show ();

    }

    @Override
    public void setPasswordFail(String msg) {
        // On failure the screen stays open, and the dialog shows the message passed in by the
        // presenter.
        walletDetailController.requestWalletDetail();
        new MaterialDialog.Builder(getActivity ())
                .title(R.string.wallet_fail)
                .content(msg)
                .positiveText(R.string.confirm)
                .show ();
    }

    @Override
    public void forgotPasswordSuccess() {
        walletDetailController.requestWalletDetail();
        new MaterialDialog.Builder(getActivity ())
                .title(R.string.wallet_success)
                .content(R.string.set_pw_activity_reset_pw_msg)
                .positiveText(R.string.confirm)
                .show ();
    }

    @Override
    public void forgotPasswordFail(String msg) {
        walletDetailController.requestWalletDetail();
        new MaterialDialog.Builder(getActivity ())
                .title(R.string.wallet_fail)
                .content(msg)
                .positiveText(R.string.confirm)
                .show ();
    }

}
