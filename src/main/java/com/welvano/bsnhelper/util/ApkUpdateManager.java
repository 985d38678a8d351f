package com.welvano.bsnhelper.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.global.CachePathNew;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.easylinkingutils.utils.NetworkUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.opensdk.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 安装包更新：检查最新版本（Welvano.GET_LATEST_VERSION），下载安装包（带进度，可取消），安装。
 * 状态：CHECKUPDATE 无新版本或未检查，DOWNLOAD 有新版本待下载，CANUPDATE 已下载完整可安装。
 * 下载的回调都在主线程，按 tag 分发给各监听者。
 */
public class ApkUpdateManager {
    private static final String TAG = "ApkUpdateManager";
    private static final String DOWNLOAD_TAG = "apk_download";
    private static final String PREFER_NAME = "apk_update";
    private static final String KEY_AUTO_UPLOAD = "auto_upload";

    private static ApkUpdateManager manager;

    private VersionModel target;
    private ApkStatus apkStatus = ApkStatus.CHECKUPDATE;
    private boolean threadStatus = false;
    private final Map<String, UploadListener> listeners = new LinkedHashMap<>();

    private ApkUpdateManager() {
    }

    public static synchronized ApkUpdateManager singleton() {
        if (manager == null) {
            manager = new ApkUpdateManager();
        }
        return manager;
    }

    /**
     * 检查最新版本；onResponse(true) 表示服务器上的版本比当前的新
     */
    public static void checkVersion(final checkCallBack callBack) {
        final ApkUpdateManager updateManager = singleton();
        OkHttpUtils.getInstance().cancelTag(HttpInterface.Welvano.GET_LATEST_VERSION);
        OkHttpUtils.get().url(HttpInterface.Welvano.GET_LATEST_VERSION)
                .addParams("type", "android")
                .addParams("appVersion", "" + updateManager.getNowVersion())
                .tag(HttpInterface.Welvano.GET_LATEST_VERSION)
                .build()
                .execute(new Callback<BaseObjectBean<VersionModel>>() {
                    @Override
                    public BaseObjectBean<VersionModel> parseNetworkResponse(Response response, int id) throws Exception {
                        return JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<VersionModel>>() {
                        }.getType());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) callBack.onHttpError(e);
                    }

                    @Override
                    public void onResponse(BaseObjectBean<VersionModel> response, int id) {
                        if (response == null || response.getStatus() != 10001 || response.getData() == null) {
                            if (callBack != null)
                                callBack.onResponseFail(response == null || StringUtil.isEmpty(response.getMsg()) ? "获取版本信息失败" : response.getMsg());
                            return;
                        }
                        updateManager.setTarget(response.getData());
                        if (callBack != null)
                            callBack.onResponse(updateManager.getTargetVersion() > updateManager.getNowVersion());
                    }
                });
    }

    private void setTarget(VersionModel model) {
        target = model;
        if (threadStatus) {
            return;
        }
        if (getTargetVersion() > getNowVersion()) {
            apkStatus = isApkIntact() ? ApkStatus.CANUPDATE : ApkStatus.DOWNLOAD;
        } else {
            apkStatus = ApkStatus.CHECKUPDATE;
        }
    }

    private static Context context() {
        return BaseApplication.bsnContext.get();
    }

    /**
     * 当前安装的版本号（versionCode）
     */
    public int getNowVersion() {
        try {
            Context context = context();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            XLog.e(TAG, "getNowVersion: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 服务器上最新的版本号，未检查时为 0
     */
    public int getTargetVersion() {
        if (target == null) {
            return 0;
        }
        try {
            return Integer.parseInt(target.getAppVersionID().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getTargetName() {
        return target == null || target.getVersionName() == null ? "" : target.getVersionName();
    }

    /**
     * 更新说明（多条以空格分开），无时为 ""
     */
    public String getTargetMessage() {
        return target == null || target.getVersionNote() == null ? "" : target.getVersionNote();
    }

    /**
     * 是否必须更新
     */
    public boolean isTargetIsNecessary() {
        return target != null && "1".equals(target.getIsNecessary());
    }

    public boolean isAutoUpload() {
        return new MPrefer(context(), PREFER_NAME).readBoolean(KEY_AUTO_UPLOAD, true);
    }

    public void setAutoUpload(boolean autoUpload) {
        new MPrefer(context(), PREFER_NAME).save(KEY_AUTO_UPLOAD, autoUpload);
    }

    public ApkStatus getApkStatus() {
        return apkStatus;
    }

    /**
     * 是否正在下载
     */
    public boolean getThreadStatus() {
        return threadStatus;
    }

    private File getApkDir() {
        return new File(CachePathNew.getCachePath(context(), "apk"));
    }

    private File getApkFile() {
        return new File(getApkDir(), "welvano_" + getTargetVersion() + ".apk");
    }

    /**
     * 已下载的安装包大小与服务器所给的相同（未给大小时只要非空）即为完整
     */
    private boolean isApkIntact() {
        if (target == null) {
            return false;
        }
        File apk = getApkFile();
        if (!apk.isFile() || apk.length() == 0) {
            return false;
        }
        return target.getApkSize() <= 0 || apk.length() == target.getApkSize();
    }

    /**
     * 下载新版本。byUser 为 false（如“暂不更新”）时只在开启自动更新且连着 WiFi 时于后台下载
     */
    public void download(boolean byUser) {
        if (threadStatus) {
            return;
        }
        if (!byUser && (!isAutoUpload() || !NetworkUtils.isWifiConnected(context()))) {
            return;
        }
        if (target == null || StringUtil.isEmpty(target.getApkAddress()) || getTargetVersion() <= getNowVersion()) {
            notifyFail(DownloadCode.NO_NEW_VERSION);
            return;
        }
        if (isApkIntact()) {
            apkStatus = ApkStatus.CANUPDATE;
            notifyFinish();
            return;
        }
        final File apk = getApkFile();
        final String tempName = apk.getName() + ".tmp";
        threadStatus = true;
        notifyStart();
        OkHttpUtils.get().url(target.getApkAddress()).tag(DOWNLOAD_TAG).build()
                .execute(new FileCallBack(getApkDir().getPath(), tempName) {
                    private int lastProgress = -1;

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        int percent = (int) (progress * 100);
                        if (percent != lastProgress) {
                            lastProgress = percent;
                            notifyDownloading(percent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        threadStatus = false;
                        new File(getApkDir(), tempName).delete();
                        XLog.e(TAG, "download: " + e.getMessage());
                        notifyFail(DownloadCode.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        threadStatus = false;
                        if (apk.exists()) {
                            apk.delete();
                        }
                        if (response == null || !response.renameTo(apk) || !isApkIntact()) {
                            apk.delete();
                            if (response != null) response.delete();
                            apkStatus = ApkStatus.DOWNLOAD;
                            notifyFail(DownloadCode.FILE_ERROR);
                            return;
                        }
                        apkStatus = ApkStatus.CANUPDATE;
                        notifyFinish();
                    }
                });
    }

    /**
     * 取消正在进行的下载
     */
    public void cancel() {
        if (!threadStatus) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_TAG);
        threadStatus = false;
        new File(getApkDir(), getApkFile().getName() + ".tmp").delete();
        notifyCancel();
    }

    /**
     * 打开系统安装界面；安装包不完整时不做事
     */
    public void installApk() {
        if (!isApkIntact()) {
            XLog.e(TAG, "installApk: 安装包不存在或不完整");
            return;
        }
        Context context = context();
        File apk = getApkFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                // 未声明 FileProvider
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            XLog.e(TAG, "installApk: " + e.getMessage());
        }
    }

    public void addUploadListener(String tag, UploadListener listener) {
        if (tag != null && listener != null) {
            listeners.put(tag, listener);
        }
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    private ArrayList<UploadListener> listeners() {
        return new ArrayList<>(listeners.values());
    }

    private void notifyStart() {
        for (UploadListener l : listeners()) l.onStart();
    }

    private void notifyDownloading(int progress) {
        for (UploadListener l : listeners()) l.onDownloading(progress);
    }

    private void notifyFinish() {
        for (UploadListener l : listeners()) l.onFinish();
    }

    private void notifyFail(DownloadCode code) {
        for (UploadListener l : listeners()) l.onFail(code);
    }

    private void notifyCancel() {
        for (UploadListener l : listeners()) l.onCancel();
    }

    /**
     * 版本检查结果
     */
    public interface checkCallBack {
        void onHttpError(Exception e);

        void onResponseFail(String msg);

        void onResponse(boolean state);
    }

    /**
     * 下载过程
     */
    public interface UploadListener {
        void onStart();

        void onDownloading(int progress);

        void onFinish();

        void onFail(DownloadCode code);

        void onCancel();
    }

    public enum ApkStatus {
        CHECKUPDATE("检查更新"),
        DOWNLOAD("下载新版本"),
        CANUPDATE("立即安装");

        private final String msg;

        ApkStatus(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    public enum DownloadCode {
        NO_NEW_VERSION("没有可下载的新版本"),
        NETWORK_ERROR("网络错误，下载失败"),
        FILE_ERROR("安装包不完整，请重新下载");

        private final String msg;

        DownloadCode(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 最新版本信息（GET_LATEST_VERSION 的 data）
     */
    public static class VersionModel {
        private String appVersionID;   // 版本号（versionCode）
        private String versionName;    // 版本名
        private String versionNote;    // 更新说明
        private String apkAddress;     // 安装包地址
        private int apkSize;           // 安装包大小（字节）
        private String isNecessary;    // "1" 必须更新

        public VersionModel() {
        }

        public String getAppVersionID() {
            return appVersionID;
        }

        public void setAppVersionID(String appVersionID) {
            this.appVersionID = appVersionID;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionNote() {
            return versionNote;
        }

        public void setVersionNote(String versionNote) {
            this.versionNote = versionNote;
        }

        public String getApkAddress() {
            return apkAddress;
        }

        public void setApkAddress(String apkAddress) {
            this.apkAddress = apkAddress;
        }

        public int getApkSize() {
            return apkSize;
        }

        public void setApkSize(int apkSize) {
            this.apkSize = apkSize;
        }

        public String getIsNecessary() {
            return isNecessary;
        }

        public void setIsNecessary(String isNecessary) {
            this.isNecessary = isNecessary;
        }
    }
}
