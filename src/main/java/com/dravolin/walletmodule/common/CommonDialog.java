/*
 * Static helpers that build and show MaterialDialog instances for the wallet screens. They cover
 * plain hints, warning-titled errors, a blocking detail-load failure, a prompt to set a pay
 * password, and a progress dialog. Each call creates a new dialog from the given context. Only
 * progressDialogFactory returns its dialog, unshown, for the caller to show and dismiss.
 */
package com.dravolin.walletmodule.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.SetPayPasswordActivity;

public class CommonDialog {

    /**
     * The String and resource-id overloads behave the same; a single confirm button is the only
     * action.
     */
    public static void hintMsg(Context context, String msg) {
        new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    public static void hintMsg(Context context, @StringRes int msg) {
        new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * Same as hintMsg, but titled with the wallet warning string.
     */
    public static void hintErrorMsg(Context context, String msg) {
        new MaterialDialog.Builder(context)
                .title(R.string.wallet_warning)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    public static void hintErrorMsg(Context context, @StringRes int msg) {
        new MaterialDialog.Builder(context)
                .title(R.string.wallet_warning)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * Back and outside taps are disabled, so the only way out is the positive button, which runs
     * the caller's quitBack callback.
     */
    public static void WalletDetailErrorDialog(Context context, MaterialDialog.SingleButtonCallback quitBack) {
        new MaterialDialog.Builder(context)
                .title(R.string.wallet_warning)
                .content(R.string.wallet_detail_fail)
                .positiveText(R.string.exit)
                .onPositive(quitBack)
                .cancelable(false)
                .show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Cancel finishes the given activity.
     * The positive button starts SetPayPasswordActivity and leaves the activity open beneath it.
     */
    public static void setPasswordDialog(final Activity context) {
        new MaterialDialog.Builder(context)
                .title(R.string.wallet_warning)
                .content(R.string.wallet_warning_set_password)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        context.finish();
                    }
                })
                .positiveText(R.string.wallet_to_setting)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(context, SetPayPasswordActivity.class);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * progress(true, 0) gives an indeterminate spinner. The dialog is built but not shown, and the
     * user cannot cancel it, so the caller must show and dismiss it.
     */
    public static MaterialDialog progressDialogFactory(Context context, String title, String content) {
        return new MaterialDialog.Builder(context)
                .progress(true, 0)
                .title(title)
                .content(content)
                .cancelable(false)
                .build();
    }

}
