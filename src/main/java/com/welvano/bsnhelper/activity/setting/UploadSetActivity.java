/*
 * Shows and drives the app's self-update settings. initDate copies the version name, status text
 * and update notes from the shared ApkUpdateManager singleton, then initView and getDate push them
 * into the views. initView also reads apkUpdateManager, so initDate must run before it. bindEvent
 * wires the auto-update toggle, a download listener, and a click handler on the status text, which
 * serves as the only action button. The listener is registered under TAG and removed in onDestroy.
 */
package com.welvano.bsnhelper.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.base.BsnApp;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.numberprogress.NumberProgressBar;
import com.dorremex.appcontroller.view.togglebutton.IOSToggleButton;
import com.dorremex.easylinkingutils.utils.NetworkUtils;

/**
 * 更新设置
 */
public class UploadSetActivity extends BaseAppCompatActivity {

    /**
     * Key used to add the download listener in bindEvent and to remove it in onDestroy, so both
     * calls must use the same value.
     */
    private static final String TAG = UploadSetActivity.class.getSimpleName();

    /**
     * 自动更新开关
     */
    private IOSToggleButton autoUpload;


    /**
     * Version name, status text and update notes are captured once in initDate and only shown
     * later in getDate.
     */
    private String versionName = "";
    private String updateStatus = "";
    /**
     * Update notes with each space-separated piece on its own line, built up by appending in
     * initDate.
     */
    private String uploadMessage = "";
    private ApkUpdateManager apkUpdateManager;

    private TextView updateStatusView;
    private TextView versionNameView;
    private NumberProgressBar downloadProgress;//下载的进度
    private TextView uploadMessageView;
    @Override
    protected void initDate() {
        // The same manager instance is used later by the toggle, the download listener and the
        // status click handler.
        apkUpdateManager = ApkUpdateManager.singleton();
        versionName = apkUpdateManager.getTargetName();
        updateStatus = apkUpdateManager.getApkStatus().getMsg();
        // Splitting on single spaces turns "a  b" into "a", "" and "b", so the notes become
        // "a\n\nb\n": a run of spaces yields blank lines.
        String[] msgs = apkUpdateManager.getTargetMessage().split(" ");
        for (String s : msgs){
            uploadMessage += s;
            uploadMessage += "\n";
        }
    }

    @Override
    protected void initView() {
        autoUpload = ((IOSToggleButton) findViewById(R.id.ios_btn_auto_upload));
        updateStatusView = ((TextView) findViewById(R.id.version_update_status));
        versionNameView = ((TextView) findViewById(R.id.version_update_name));
        downloadProgress = ((NumberProgressBar) findViewById(R.id.download_progress));
        uploadMessageView = ((TextView) findViewById(R.id.upload_message));
        // Shows the stored auto-update preference when the screen opens; the manager must already
        // be set by initDate.
        if (apkUpdateManager.isAutoUpload()){
            autoUpload.setToggleOn();
        }else {
            autoUpload.setToggleOff();
        }

    }

    @Override
    protected void getDate() {
        versionNameView.setText(versionName);
        updateStatusView.setText(updateStatus);
        uploadMessageView.setText(uploadMessage);
        // If a download thread is already running when the screen opens, show the progress bar and
        // the same status text that onStart sets for a download begun later.
        if (apkUpdateManager.getThreadStatus()){
            downloadProgress.setVisibility(View.VISIBLE);
            updateStatusView.setText(com.norrotor.postbar.R.string.upload_setting_activity_down_error);
        }
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        autoUpload.setOnToggleChanged(new IOSToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Saves the preference through the manager on every flip of the toggle.
                apkUpdateManager.setAutoUpload(on);
            }
        });

        apkUpdateManager.addUploadListener(TAG, new ApkUpdateManager.UploadListener() {
            @Override
            public void onStart() {
                downloadProgress.setVisibility(View.VISIBLE);
                updateStatusView.setText(com.norrotor.postbar.R.string.upload_setting_activity_down_error);
            }

            @Override
            public void onDownloading(int progress) {
                // Called repeatedly during a download; only the bar changes, not the status text.
                downloadProgress.setProgress(progress);
            }

            @Override
            public void onFinish() {
                downloadProgress.setVisibility(View.GONE);
                updateStatusView.setText(apkUpdateManager.getApkStatus().getMsg());
                apkUpdateManager.installApk();
            }

            @Override
            public void onFail(ApkUpdateManager.DownloadCode code) {
                downloadProgress.setVisibility(View.GONE);
                updateStatusView.setText(apkUpdateManager.getApkStatus().getMsg());
                // The toast shows the reason carried by the DownloadCode, while the status text
                // shows the manager's overall status.
                ToastUtil.makeText(UploadSetActivity.this,code.getMsg());
            }

            @Override
            public void onCancel() {
                downloadProgress.setVisibility(View.GONE);
                updateStatusView.setText(apkUpdateManager.getApkStatus().getMsg());
            }
        });

        updateStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download thread runs, a tap cancels it; the listener's onCancel then
                // hides the bar and refreshes the text.
                if (apkUpdateManager.getThreadStatus()) {
                    apkUpdateManager.cancel();
                } else {
                    // Only DOWNLOAD, CANUPDATE and CHECKUPDATE trigger an action; any other status
                    // leaves the tap with no effect.
                    switch (apkUpdateManager.getApkStatus()) {
                        case DOWNLOAD:
                            apkUpdateManager.download(true);
                            break;
                        case CANUPDATE:
                            apkUpdateManager.installApk();
                            break;
                        case CHECKUPDATE:
                            // Asks the server first. A true answer starts the download, false
                            // shows a toast, and any error shows its message.
                            checkVersion(new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean data) {
                                    if (data){
                                        apkUpdateManager.download(true);
                                    }else {
                                        ToastUtil.makeText("暂时无法更新");
                                    }
                                }

                                @Override
                                public void onTaskIdOrTag(String tag, int taskId) {

                                }

                                @Override
                                public void onError(String errorMsg) {
                                    ToastUtil.makeText(errorMsg);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }


    //用于检查版本
    public static void checkVersion(final BaseCallBack<Boolean> callBack){
        // Connectivity is checked first; with no network, the callback gets onError at once and no
        // request is made.
        if (NetworkUtils.isConnected(BsnApp.bsnContext.get())) {
            // Maps the manager's three outcomes onto BaseCallBack. An HTTP exception becomes a
            // fixed error text, a server failure passes its message through, and a response passes
            // its boolean to callBack. Every branch tolerates a null callBack.
            ApkUpdateManager.checkVersion(new ApkUpdateManager.checkCallBack() {
                @Override
                public void onHttpError(Exception e) {
                    if (null != callBack)
                        callBack.onError("网络请求失败");
                }

                @Override
                public void onResponseFail(String msg) {
                    if (null != callBack) callBack.onError(msg);
                }

                @Override
                public void onResponse(boolean state) {
                    if (null != callBack) callBack.callBack(state);
                }
            });
        } else {
            if (null != callBack) callBack.onError("亲，网络连了么？");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen's listener, so later download events from the singleton no longer
        // reach this activity's views.
        apkUpdateManager.removeListener(TAG);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_upload_set;
    }

    @Override
    protected void destoryPre() {

    }
}
