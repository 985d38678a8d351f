/*
 * Shows an error screen after the app crashes and offers a restart button. The button relaunches
 * the app's launcher activity and then ends the current process.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public class CrashErrorActivity extends BaseAppCompatActivity {

    @Override
    protected int setLayout() {
        return R.layout.customactivityoncrash_default_error_activity;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        final Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        restartButton.setText(com.norrotor.postbar.R.string.crash_activity_restart);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the launcher activity with CLEAR_TOP before the process is killed, so the
                // relaunch is requested while the app is still alive. The analytics agent is
                // notified just before the kill.
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CrashErrorActivity.this.startActivity(i);
                MobclickAgent.onKillProcess(CrashErrorActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void destoryPre() {

    }
}
