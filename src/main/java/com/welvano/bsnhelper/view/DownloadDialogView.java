/*
 * Full-screen activity that offers an app update held by the shared ApkUpdateManager and shows the
 * download's progress. initDate must run before initView, because initView reads the message and
 * the mandatory flag from the manager that initDate fetches. bindEvent then wires the three
 * buttons and registers a listener under TAG, and onDestroy removes it with the same key. The
 * screen switches between an info panel (the message plus buttons) and a progress panel as a
 * download starts or fails.
 */
package com.welvano.bsnhelper.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.view.numberprogress.NumberProgressBar;

public class DownloadDialogView extends BaseAppCompatActivity {
    private static final String TAG = DownloadDialogView.class.getSimpleName();
    private TextView nextUpdateBtn;// 暂不更新按钮
    private TextView updateBtn;// 更新按钮
    private TextView cancelBtn;//取消下载按钮
    private TextView contant;// 公告内容
    private NumberProgressBar npb_download_up;// 下载更新进度条
    private LinearLayout ll_contant;
    private LinearLayout rl_progress;
    /**
     * Counts failed downloads during this activity's life; the third failure closes the screen.
     */
    private int attemptTimes = 0;
    private ApkUpdateManager apkUpdateManager;

    @Override
    protected int setLayout() {
        return R.layout.my_download_pop;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        apkUpdateManager = ApkUpdateManager.singleton();
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void initView() {
        ll_contant = ((LinearLayout) findViewById(R.id.ll_download_info));
        rl_progress = ((LinearLayout) findViewById(R.id.ll_download_progress));
        // 进度条
        npb_download_up = ((NumberProgressBar) findViewById(R.id.npb_download_up));
        // 暂不更新
        nextUpdateBtn = ((TextView) findViewById(R.id.exit));
        // 更新
        updateBtn = ((TextView) findViewById(R.id.success));

        cancelBtn = (TextView) findViewById(R.id.bt_updata_cancel);
        // 公告内容
        contant = ((TextView) findViewById(R.id.tv_msg));

        contant.setText(apkUpdateManager.getTargetMessage());
        TextView tv_line = (TextView) findViewById(R.id.tv_line);
        // A mandatory update hides the skip button and its divider, which leaves only the update
        // action.
        if (apkUpdateManager.isTargetIsNecessary()) {
            nextUpdateBtn.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the message and buttons and shows the progress panel, then starts the
                // download with flag true; the skip button below passes false instead.
                ll_contant.setVisibility(View.GONE);
                rl_progress.setVisibility(View.VISIBLE);
                apkUpdateManager.download(true);
            }
        });

        nextUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining still calls download, with false, before the activity closes; what
                // false selects is decided inside the manager.
                apkUpdateManager.download(false);
                finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apkUpdateManager.cancel();
                finish();
            }
        });

        apkUpdateManager.addUploadListener(TAG, new ApkUpdateManager.UploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownloading(int progress) {
                npb_download_up.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Installation starts from this callback, so it runs only when the manager reports
                // that the download finished.
                apkUpdateManager.installApk();
            }

            @Override
            public void onFail(ApkUpdateManager.DownloadCode code) {
                contant.setText("下载失败:" + code.getMsg());
                // Example: the first two failures show "下载失败:" plus the code's message and restore
                // the info panel, so the user can tap update again. On the third failure
                // attemptTimes reaches 3 and the activity finishes.
                attemptTimes++;
                if (attemptTimes == 3) {
                    finish();
                }
                ll_contant.setVisibility(View.VISIBLE);
                rl_progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same TAG key as addUploadListener in bindEvent, so the listener registered
        // there is the one removed.
        apkUpdateManager.removeListener(TAG);
    }
    @Override
    protected void titleColor() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is returned unhandled without reaching super.onKeyDown, so the activity's default
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
