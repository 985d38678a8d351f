/*
 * Activity that tears down messaging state and shows a blocking dialog telling the user to log in
 * again. getDate closes the socket connection, clears notifications and destroys ViewPagerManager.
 * initView builds the dialog, whose confirm button unregisters push when a business id exists,
 * broadcasts "logout" locally and finishes. Outside touches and the back key cannot close the
 * screen, so confirm is the only exit it offers.
 */
package com.welvano.bsnhelper.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.view.viewPager.ViewPagerManager;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.tencent.android.tpush.XGPushManager;

public class WarningDialogView extends BaseAppCompatActivity {

    private LocalBroadcastManager mManager;

    @Override
    protected int setLayout() {
        return R.layout.dialog_warning;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        this.setFinishOnTouchOutside(false);
    }

    @Override
    protected void getDate() {
        // Failures from closing the connection or cancelling notifications are ignored, so
        // ViewPagerManager.destroy still runs.
        try {
            ConnectionManager.close();
            GlobalVar.notifyManager.cancelAll();
        } catch (Exception e) {
        }
        ViewPagerManager.destroy();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Set here, before the dialog exists, because the confirm handler sends through it.
        mManager = LocalBroadcastManager.getInstance(WarningDialogView.this);
        try {
            String msg = getString(R.string.login_warming);
            String from = getIntent().getStringExtra("from");
            // A "from" extra of "socketconnect" replaces the default login warning with a
            // connection-failure message; any other value, or none, keeps the default.
            if(from!=null&&from.equals("socketconnect")){
                msg = "消息服务连接失败,请重新登录";
            }
            // cancelable(false) keeps the dialog up on back presses and outside taps until confirm
            // is pressed.
            new MaterialDialog.Builder(WarningDialogView.this).title(
                    R.string.app_name).iconRes(R.drawable.icon_bsn_warm)
                    .content(msg)
                    .negativeText("")
                    .positiveText(R.string.confirm)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            String refBusinessId = GlobalVar.getUserInfo().getRefBusinessId();
                            // Push unregistration runs only for a non-empty business id, and its
                            // errors are printed without stopping the logout.
                            if (!StringUtil.isEmpty(refBusinessId)) {
                                try{
                                    XGPushManager.unregisterPush(WarningDialogView.this);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            // Receivers registered on this LocalBroadcastManager for the "logout"
                            // action get it only within this app's process.
                            mManager.sendBroadcast(new Intent("logout"));
                            WarningDialogView.this.finish();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open until confirm is
        // pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
