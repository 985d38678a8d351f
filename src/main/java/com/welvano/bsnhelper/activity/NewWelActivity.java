/*
 * Runs the welcome screen: it hosts a NewWelFragment, copies the saved notification switches into
 * GlobalVar, and on a normal or first notification launch restarts the app's background service
 * and logs in again with stored credentials. A launch from a push notification while another
 * instance or the home screen is alive just finishes this one. The back key pauses the fragment's
 * timer and asks whether to quit the whole process. On resume it clears an old database once and
 * finishes itself when started with the action extra "quit".
 */
package com.welvano.bsnhelper.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.util.LoginUtil;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.SystemUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.norrotor.newwelmodule.NewWelFragment;

public class NewWelActivity extends BaseAppCompatActivity {

    /**
     * Created in initDate; onKeyDown calls stopTime and startTime on it, so those calls need
     * initDate to have run first.
     */
    private NewWelFragment mNewWelFragment;

    /**
     * Opened on the "configs" preferences in getDate and read again in onResume, which therefore
     * depends on getDate having assigned it.
     */
    private MPrefer prefer;

    @Override
    protected int setLayout() {
        return R.layout.activity_new_wel;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        /* 初始化mainFragment */
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mNewWelFragment = new NewWelFragment();
        // 将子Fragment添加到容器中
        ft.add(R.id.fragment, mNewWelFragment);
        // Unlike commit, this does not throw if the activity state was already saved, at the cost
        // that the add can be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void getDate() {
        prefer = new MPrefer(getActivity(), "configs");
        // Each switch defaults to true when never saved, so a fresh install has sound, vibration
        // and the richman option all on.
        boolean sound = prefer.readBoolean("notification_sound", true);
        boolean vibrate = prefer.readBoolean("notification_vibrate", true);
        boolean richman = prefer.readBoolean("notification_richman", true);
        GlobalVar.notification_sound = sound;
        GlobalVar.notification_vibrate = vibrate;
        GlobalVar.notification_richman = richman;
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initCustomFunction() {
        XLog.e("NewWelActivity");
        //判断app是否从通知栏启动
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);

        if (click != null) {
            //说明是从通知栏启动的，保持单实例
            if (isTaskRoot() && !GlobalVar.isHomeAlive) {
                initAction();
            } else {
                finish();//如果有了前个实例了 先把当前的这个实例finish了
            }
        } else {
            //不是从通知栏启动的
            initAction();

        }

    }

    /**
     * Picks one re-login path: nothing happens unless LoginStatus is "1" and the user has a
     * business id; with no unionid it needs a mobile and non-empty regName, then uses LoginByPhone
     * when no password is stored and LoginBySystem otherwise; with a unionid it uses
     * LoginByWechat. All callbacks ignore the outcome.
     */
    private void loginDataBack() {
        //1.  判断是否登陆
        //2,  判断是否有微信登陆信息
        String isLogin = new YL_SettingDB(this).select("LoginStatus");
        if ("1".equals(isLogin) && GlobalVar.getUserInfo().getRefBusinessId() != null) {   //登陆过了，需要重新登录
            YL_User user = GlobalVar.getUserInfo();
            if (StringUtil.isEmpty(user.getUnionid())) {
                // For example, LoginStatus "1", empty unionid, mobile and name set and
                // UserPassword "" leads to LoginByPhone with only the mobile.
                String password = new YL_SettingDB(this).select("UserPassword");
                if (user.getRegMobile() != null && user.getRegName() != null && !user.getRegName().equals("")) {
                    if (password == null || password.equals("")) {
                        LoginUtil.LoginByPhone(this, user.getRegMobile(), new LoginUtil.LoginCallBack() {
                            @Override
                            public void call(boolean isSuccess, String message) {

                            }
                        });
                    } else {
                        LoginUtil.LoginBySystem(this, user.getRegMobile(), password, new LoginUtil.LoginCallBack() {
                            @Override
                            public void call(boolean isSuccess, String message) {

                            }
                        });
                    }
                }
            } else {
                LoginUtil.LoginByWechat(this, user.getUnionid(), user.getWeixinName(), user.getWeixinImg(), new LoginUtil.LoginCallBack() {
                    @Override
                    public void call(boolean isSuccess, String message) {

                    }
                });
            }
        }

    }

    /**
     * @ 第一个Activity的后续任务
     */
    private void initAction() {
        Intent intent1 = new Intent();
        intent1.setAction("com.welvano.SystemService");
        // Scoping the action to this package keeps the implicit intent inside the app, which
        // Android requires for service intents on newer releases.
        intent1.setPackage(getPackageName());
        // Stopping before starting makes the service begin again even if it was already running.
        stopService(intent1);
        startService(intent1);

        loginDataBack();

    }

    @Override
    protected void titleColor() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key event, so holding back does not stack
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The timer is paused while the dialog is open; Cancel restarts it with the argument
            // 3.
            mNewWelFragment.stopTime();

            new MaterialDialog.Builder(this)
                    .content("您要退出系统吗?")
                    .positiveText(com.norrotor.postbar.R.string.agree)
                    .negativeText(com.dorremex.basemoudle.R.string.cancel)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The analytics session is flushed before the process is killed, since
                            // nothing runs after the kill.
                            MobclickAgent.onKillProcess(NewWelActivity.this);
                            SystemUtil.kill(getApplicationContext());
                        }

                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mNewWelFragment.startTime(3);
                        }
                    })
                    .show();
            // Returning true consumes back, so the activity is not closed by the default handling;
            // other keys fall through with false.
            return true;
        }
        return false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true, so the first resume deletes velbevo2.db and saves false, and
        // later resumes skip the delete.
        boolean isFirstClearn = prefer.readBoolean("isFirstClearn", true);
        if (isFirstClearn) {
            deleteDatabase("velbevo2.db");
            prefer.save("isFirstClearn", false);
        }

        String str = getIntent().getStringExtra("action");

        // An intent carrying action "quit" closes this activity as soon as it resumes.
        if ("quit".equals(str)) {
            finish();
        }

    }
}
