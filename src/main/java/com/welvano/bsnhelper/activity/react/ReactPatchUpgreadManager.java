/*
 * Asks the server for the latest React Native patch matching the installed app version, downloads
 * it as a zip into the RN update cache, unpacks it and hands the bundle to the instance manager.
 * The applied patch number is then stored in BadgeCountDB2. Both setsetRarOrZipName and
 * setBundleName must be called before startUpdate, which otherwise logs and returns. The work runs
 * in network callbacks: startUpdate fetches metadata, its onResponse compares versions and calls
 * downloadPatch, and that callback checks size, unzips and reloads. Every request carries the
 * "react" tag, so onDestory cancels them together.
 */
package com.welvano.bsnhelper.activity.react;

import com.VelbeVo.BsnHelper.R;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welvano.bsnhelper.base.BsnApp;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.facebook.react.ReactInstanceManager;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.CachePathNew;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.easylinkingutils.utils.ZipUtils;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.opensdk.okhttp.callback.FileCallBack;
import com.dorremex.templib.bean.PatchModel;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件描述：更新RN包
 */

public class ReactPatchUpgreadManager {

    /**
     * Counts restarts caused by size mismatches; nothing resets it, so one instance restarts at
     * most three times (counts 0, 1 and 2).
     */
    private int reTryCount = 0;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Full bundle path; it stays null until setBundleName runs.
     */
    private String JS_BUNDLE_LOCAL_PATH;
    private String JS_BUNDLE_LOCAL_ZIP_RAR_PATH;
    /**
     * Resolved once when the object is constructed; file names are later appended to it with no
     * separator added.
     */
    private String JS_BUNDLE_REACT_UPDATE_PATH = CachePathNew.getRNUpdateCachePath(BsnApp.bsnContext.get());
    private String JS_BUNDLE_LOCAL_FILE_NAME;
    private String JS_ZIP_RAR_FILE_NAME;

    private BadgeCountDB2 mBadgeCountDB;

    public ReactPatchUpgreadManager(ReactInstanceManager reactInstanceManager) {
        mReactInstanceManager = reactInstanceManager;
        mBadgeCountDB = new BadgeCountDB2();
    }

    /**
     * Both the metadata and download requests share the "react" tag and are cancelled here. With
     * the manager reference dropped, a later startUpdate exits at its null check.
     */
    public void onDestory() {
        OkHttpUtils.getInstance().cancelTag("react");
        if (mReactInstanceManager != null) {
            mReactInstanceManager = null;
        }
    }

    /**
     * 设置压缩包名称
     *
     * @param name
     */
    public void setsetRarOrZipName(String name) {
        JS_ZIP_RAR_FILE_NAME = name;
    }

    /**
     * 设置bundle名称
     *
     * @param name
     */
    public void setBundleName(String name) {
        JS_BUNDLE_LOCAL_FILE_NAME = name;
        JS_BUNDLE_LOCAL_PATH = JS_BUNDLE_REACT_UPDATE_PATH + JS_BUNDLE_LOCAL_FILE_NAME;
    }

    public void startUpdate() {
        if (StringUtil.isEmpty(JS_ZIP_RAR_FILE_NAME)) {
            XLog.e("ReactPatchUpgreadManager", "未设置压缩包名称");
            return;
        }
        if (StringUtil.isEmpty(JS_BUNDLE_LOCAL_FILE_NAME)) {
            XLog.e("ReactPatchUpgreadManager", "未设置Bundle名称");
            return;
        }
        if (mReactInstanceManager == null) {
            XLog.e("ReactPatchUpgreadManager", "ReactInstanceManager 未正确实例化");
            return;
        }

        // The installed version code is sent with the request, and the reply's app version is
        // still compared against it in onResponse.
        OkHttpUtils.get().url(HttpInterface.Welvano.GET_PATCH_LATEST_VERSION)
                .addParams("type", "android")
                .addParams("appVersion", "" + ApkUpdateManager.singleton().getNowVersion())
                .tag("react")
                .build()
                .execute(new Callback<BaseObjectBean<PatchModel>>() {
                    @Override
                    public BaseObjectBean<PatchModel> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<PatchModel> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<PatchModel>>() {
                        }.getType());
                        // Any status other than 10001 throws here, so the parse ends in an
                        // exception instead of returning the bean.
                        if (o.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return o;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(BaseObjectBean<PatchModel> response, int id) {

                        PatchModel data = response.getData();
                        try {
                            // A non-numeric patch id, null data or a null app version id all
                            // throw. Each of these lands in the catch below and skips the update.
                            int webPatchVersion = Integer.valueOf(data.getPatchVersionID());
                            int nowPatchVersion = getNowPatchVersion();
                            String appVersionID = data.getAppVersionID();
                            int appVersionCode = ApkUpdateManager.singleton().getNowVersion();


                            // A patch applies only when it was built for this exact version code,
                            // e.g. appVersionID "42" with code 42.
                            if (appVersionID.equals("" + appVersionCode)) {

                                // Downloads when the server patch is newer, e.g. server 5 against
                                // local 4. It also downloads when no local bundle exists, even at
                                // equal numbers such as 4 against 4.
                                if (webPatchVersion > nowPatchVersion || !FileUtils.isFileExists(JS_BUNDLE_LOCAL_PATH)) {

                                    //本地Bundle不存在时清除文件夹下所有的文件
                                    if (!FileUtils.isFileExists(JS_BUNDLE_LOCAL_PATH))
                                        FileUtils.deleteFiles(new File(JS_BUNDLE_REACT_UPDATE_PATH));

                                    File res = new File(JS_BUNDLE_REACT_UPDATE_PATH + File.separator + "drawable-mdpi");
                                    if (!res.exists())
                                        res.mkdirs();
                                    // The drawable-mdpi asset folder is copied into the cache
                                    // directory so it sits beside the bundle file.
                                    FileUtils.copyAssets(BsnApp.bsnContext.get(), "drawable-mdpi", JS_BUNDLE_REACT_UPDATE_PATH);
                                    downloadPatch(data.getApkAddress(), webPatchVersion, data.getApkSize());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取当前版本
     *
     * @return
     */
    private int getNowPatchVersion() {
        // The patch number in the app resources is the floor; a stored number wins only when
        // larger. For example, stored 3 with resource 5 gives 5, while stored 7 gives 7.
        int xmlPathVersiom = Integer.valueOf(BsnApp.readString(R.string.react_patch_version));

        String storedPatchVersion = mBadgeCountDB.getValueByKey("react_discovery_path_version");
        if (StringUtil.isEmpty(storedPatchVersion))
            return xmlPathVersiom;

        int storedVersion = Integer.valueOf(storedPatchVersion);
        return Math.max(storedVersion, xmlPathVersiom);
    }

    /**
     * 下载补丁
     *
     * @param url                下载路径
     * @param msgDBpatchVersion  更新后的版本号
     * @param jsApkSize
     */
    private void downloadPatch(String url, final int msgDBpatchVersion, final int jsApkSize) {
        if (StringUtil.isEmpty(url))
            return;

        // Only URLs ending in "zip" continue, so the suffix below resolves to ".zip" and the
        // archive is saved as the configured archive name plus ".zip".
        if (!url.endsWith("zip"))
            return;

        final String suffix;
        if (url.endsWith("rar"))
            suffix = ".rar";
        else suffix = ".zip";

        // Kept in a field because the download callback reads it when unzipping.
        JS_BUNDLE_LOCAL_ZIP_RAR_PATH = JS_BUNDLE_REACT_UPDATE_PATH + JS_ZIP_RAR_FILE_NAME + suffix;
        OkHttpUtils.get().url(url).tag("react")
                .build().execute(new FileCallBack(JS_BUNDLE_REACT_UPDATE_PATH, JS_ZIP_RAR_FILE_NAME + suffix) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(File response, int id) {
                if (response != null && response.exists()) {
                    try {
                        // Accepts the file only if its size lies strictly within 100 of the size
                        // the server reported. For example, a reported 50000 accepts 49901 through
                        // 50099.
                        if (FileUtils.getFileSize(response) > (jsApkSize - 100) && FileUtils.getFileSize(response) < (jsApkSize + 100)) {

                            File res = new File(JS_BUNDLE_REACT_UPDATE_PATH + File.separator + "drawable-mdpi");
                            if (!res.exists())
                                res.mkdirs();
                            FileUtils.copyAssets(BsnApp.bsnContext.get(), "drawable-mdpi", JS_BUNDLE_REACT_UPDATE_PATH);

                            // The archive is unpacked into the cache directory. The reload below
                            // points at JS_BUNDLE_LOCAL_PATH, so the archive's bundle has to
                            // unpack under the name given to setBundleName.
                            if (!url.endsWith("rar"))
                                ZipUtils.UnZipFolder(JS_BUNDLE_LOCAL_ZIP_RAR_PATH, JS_BUNDLE_REACT_UPDATE_PATH);
                            RNUtils.onJSBundleLoadedFromServer(mReactInstanceManager, JS_BUNDLE_LOCAL_PATH, JS_BUNDLE_LOCAL_PATH);
                            // The version is recorded only after unzip and reload return without
                            // throwing, so a failed step keeps the old number and the next check
                            // downloads again.
                            mBadgeCountDB.updateBadge("react_discovery_path_version", "" + msgDBpatchVersion);
                        } else {
                            // A wrong-size file is deleted, and the whole check restarts from the
                            // metadata request rather than only repeating the download.
                            if (response.delete()) {
                                if (reTryCount < 3) {
                                    startUpdate();
                                    reTryCount++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Points the manager at the cached bundle path again without any version check; exceptions are
     * only printed.
     */
    public void refresh() {
        try {
            RNUtils.onJSBundleLoadedFromServer(mReactInstanceManager, JS_BUNDLE_LOCAL_PATH, JS_BUNDLE_LOCAL_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
