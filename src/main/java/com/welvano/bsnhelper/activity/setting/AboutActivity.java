/*
 * Shows the about screen with the app's version name, a back button, and entries for update
 * checks, the terms page, the help page and a hidden developer switch. The base activity's getDate
 * hook does two things: it obtains the local broadcast manager that checkVersion uses, and it
 * binds all click handlers through setupView. initDate only sets window flags. The other hooks are
 * empty. The update itself is not installed here. When the check reports a higher target version,
 * a local "install_new_version" broadcast is sent.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;
import com.welvano.bsnhelper.base.BsnApp;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.NetworkUtils;

/**
 * 文件描述：检查最新软件更新，升级
 */

public class AboutActivity extends BaseAppCompatActivity {

    /**
     * Logo taps, counted for the lifetime of this activity instance.
     */
    private int clickNum = 0;
    private LocalBroadcastManager mManger;

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Translucent bar flags need API 19, so older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void getDate() {
        mManger = LocalBroadcastManager.getInstance(this);
        setupView();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    private void setupView() {
        ImageView backbtn = (ImageView) findViewById(com.dorremex.easysdk.R.id.iv_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.layout_about_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        findViewById(R.id.tv_terms).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://www.appvendor.example/privacy.html";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Targets the stock browser first; if that activity does not resolve, clearing the
                // component lets the system pick any app that handles ACTION_VIEW.
                i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                if (i.resolveActivity(getPackageManager()) == null) {
                    i.setComponent(null);
                }
                startActivity(i);
            }
        });
        findViewById(R.id.layout_about_help_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, MsgWebActivity.class);
                // The help page opens in the in-app web activity. The address and title travel as
                // the "Url" and "Title" extras, alongside two boolean flags.
                intent.putExtra("Url", HttpInterface.ElinkMobile.BLOGGER + "?bloggerId=20160520160227");
                intent.putExtra("Title", getString(com.norrotor.postbar.R.string.todo_bsnhelper_service));
                intent.putExtra("view", true);
                intent.putExtra("yue", true);
                startActivity(intent);
            }
        });

        // The fifth tap stores the developer_mode flag and confirms it, and the sixth shows only a
        // reminder. Later taps do nothing because the counter keeps rising past 6.
        findViewById(R.id.img_logo).setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                clickNum++;
                if(clickNum == 5) {
                    new BadgeCountDB2().addNewBadge("developer_mode");
                    ToastUtil.makeText("开发和模式已打开");
                }else if(clickNum == 6){
                    ToastUtil.makeText("已打开开发和模式请勿重试");
                }
            }
        });
        // If the package info cannot be found, the version label keeps its layout text.
        try {
            String vName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version_name)).setText("V " + vName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkVersion() {
        // No request is made while offline; a long toast is shown instead.
        if (NetworkUtils.isConnected(BsnApp.bsnContext.get())) {
            ApkUpdateManager.checkVersion(new ApkUpdateManager.checkCallBack() {
                @Override
                public void onHttpError(Exception e) {
                    ToastUtil.makeText(AboutActivity.this, "网络请求失败");
                }

                @Override
                public void onResponseFail(String msg) {
                    ToastUtil.makeText(AboutActivity.this, msg);
                }

                @Override
                public void onResponse(boolean hasNewVersion) {
                    if (hasNewVersion) {
                        // Besides the server's flag, the target version must exceed the installed
                        // one. For example, target 12 over installed 11 sends the broadcast, while
                        // 11 over 11 does not.
                        if (ApkUpdateManager.singleton().getTargetVersion() > ApkUpdateManager.singleton().getNowVersion()) {
                            mManger.sendBroadcast(new Intent("install_new_version"));
                        }
                    }

                }
            });
        } else {
            Toast.makeText(getApplicationContext(), com.norrotor.postbar.R.string.network_connect_miss, Toast.LENGTH_LONG).show();
        }
    }

}
