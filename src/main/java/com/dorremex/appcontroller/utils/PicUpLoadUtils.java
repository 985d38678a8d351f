/*
 * Compresses a list of local images and uploads them in one multipart POST, reusing cached upload
 * results from ImgCacheDB so already-uploaded images are skipped. Builder collects the settings
 * and builds an instance. startUpLoad calls uploadFile, which adds the type query, runs
 * chargeDBSave in an Rx pipeline to fill the form, and then calls post to send it. mOriginList and
 * mReturnList share indices: cached results go into mReturnList first, and the null slots left
 * over are filled from the server reply in order. Results, progress and errors reach OnCallback
 * through ActionHandler, and cancelUpLoad clears the callback so later messages are dropped.
 */
package com.dorremex.appcontroller.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.db.ImgCacheDB;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
import com.dorremex.imagecompressor.core.ECompress;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.OkHttpUtilsCus;
import com.dorremex.opensdk.okhttp.builder.PostFileFormBuilder;
import com.dorremex.opensdk.okhttp.callback.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 图片压缩、上传工具类
 */

public class PicUpLoadUtils {
    private static final String TAG = "PicUpLoadUtils";
    private static final String MULTIPART_FROM_DATA = "multipart/form-data";
    /**
     * Generated once per class load, so every upload in the process puts the same boundary string
     * in its Content-Type header.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    /**
     * 上传的键值对
     */
    public static final String UPLOAD_KEY_NAME_1 = "files";
    /**
     * 获取身份证的
     */
    public static final String URLGetKey_IDcard = "IDcard";
    /**
     * 获取钱包收益的
     */
    public static final String URLGetKey_YUE = "Post";

    /**
     * Values like this are passed to Builder.setUrlGetKey and end up as the type query parameter
     * of the upload URL.
     */
    public static final String URLGetKey_GROUP = "group";


    /**
     * 要压缩上传的图片
     */
    private List<ImgCompressPath> mOriginList;
    /**
     * 获得的路径集合
     */
    private List<ImgCompressPath> mReturnList;
    /**
     * 上传地址
     */
    private String mUploadUrl = "";
    /**
     * 上传key
     */
    private String mUploadKey = "";
    /**
     * When non-empty, uploadFile appends "?type=" plus this value to mUploadUrl before building
     * the request.
     */
    private String mUrlGetKey = "";
    /**
     * 是否保存在本地，供查询使用
     */
    private boolean isNeedSaveDB = true;
    /**
     * 上传回调
     */
    private OnCallback mOnCallback;
    /**
     * Looked up before compressing so images uploaded earlier are skipped, and written after a
     * successful upload when isNeedSaveDB is set.
     */
    private ImgCacheDB mImgCacheDB = new ImgCacheDB();


    /**
     * Handler的逻辑操作
     */

    private static final int KEY_ERROR = 0;//错误
    private static final int KEY_CANCEL = 1;//逻辑取消
    private static final int KEY_COMPLETE = 2;//完成
    private static final int KEY_PROGRESS = 3;//进度
    private static final int KEY_NULL = 4;// 上传的图片为空，则直接返回
    /**
     * Created in the constructor with the no-argument Handler, so it uses the Looper of the thread
     * that builds the instance, and sent messages are handled there.
     */
    private ActionHandler mHandler;

    /**
     * Only Builder.build creates instances, configuring them through the private setters below.
     */
    private PicUpLoadUtils() {
        mHandler = new ActionHandler(this);
    }


    /**
     * 开始压缩并上传
     */

    private void uploadFile() {
        try {

            // An empty list is reported as an immediate success with an empty result, without
            // sending any request.
            if (mOriginList == null || mOriginList.size() == 0) {
                mHandler.sendEmptyMessage(KEY_NULL);
                return;
            }

            PostFileFormBuilder tourPostFiles = OkHttpUtilsCus.tourPostFiles();
            if (!StringUtil.isEmpty(mUrlGetKey)) {
                mUploadUrl = mUploadUrl + "?type=" + mUrlGetKey;
            }
            tourPostFiles
                    .url(mUploadUrl)
                    .tag(TAG)
                    .addHeader("connection", "keep-alive")
                    .addHeader("Charsert", "UTF-8")
                    .addHeader("Velbevo-Type", "image")
                    .addHeader("Content-Disposition", "form-data")
                    .addHeader("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            // A single placeholder item drives the pipeline so that chargeDBSave, which compresses
            // files, runs under whatever schedulers RxUtil.rxSchedulerHelper applies, and post
            // runs in onNext with the filled builder.
            Observable.from(new String[]{"1"})
                    //根据情况，对图片进行处理
                    .map(new Func1<String, PostFileFormBuilder>() {
                        @Override
                        public PostFileFormBuilder call(String s) {
                            return chargeDBSave(tourPostFiles);
                        }
                    })
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new Subscriber<PostFileFormBuilder>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mHandler.sendEmptyMessage(KEY_ERROR);
                            XLog.e(e);
                            // Logs at most the first four stack frames, each after a separator
                            // line, once the error has been reported.
                            StackTraceElement[] stackTrace = e.getStackTrace();
                            for (int index = 0; index < stackTrace.length; index++) {
                                if (index >= 4) break;
                                XLog.eLine();
                                StackTraceElement stackTraceElement = stackTrace[index];
                                XLog.e(stackTraceElement.getFileName() + "----------->" + stackTraceElement.getMethodName() + "------>" + stackTraceElement.getLineNumber());
                            }
                        }

                        @Override
                        public void onNext(PostFileFormBuilder tourPostFormBuilder) {
                            post(tourPostFormBuilder);
                        }
                    });
        } catch (Exception e) {
            mHandler.sendEmptyMessage(KEY_ERROR);
            XLog.e(e);
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (int index = 0; index < stackTrace.length; index++) {
                if (index >= 4) break;
                XLog.eLine();
                StackTraceElement stackTraceElement = stackTrace[index];
                XLog.e(stackTraceElement.getFileName() + "----------->" + stackTraceElement.getMethodName() + "------>" + stackTraceElement.getLineNumber());
            }
        }
    }

    /**
     * Returns true when it reports a result without sending a request, and false once the request
     * has been started; uploadFile does not read the value.
     */
    private boolean post(PostFileFormBuilder postFileBuilder) {

        if (postFileBuilder == null) {
            mHandler.sendEmptyMessage(KEY_ERROR);
            return true;
        }
        // No files were added, for example when every image was served from the cache and
        // mReturnList is already full, so success is reported at once.
        if (postFileBuilder.getFilesNum() == 0) {
            mHandler.sendEmptyMessage(KEY_COMPLETE);
            return true;
        }
        postFileBuilder.build().execute(new Callback<BaseObjectBean<List<ImgCompressPath>>>() {
            /**
             *
             * @param progress 当前进度
             * @param total
             * @param id
             */
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Calls handleMessage directly instead of sending the message, so onProgress runs
                // on the thread delivering this callback rather than through the Handler's queue.
                mHandler.handleMessage(Message.obtain(mHandler, KEY_PROGRESS, progress));
            }

            @Override
            public BaseObjectBean<List<ImgCompressPath>> parseNetworkResponse(Response response, int id) throws Exception {
                String login = response.body().string();
                BaseObjectBean<List<ImgCompressPath>> loginModel = JSONObject.parseObject(login, new TypeReference<BaseObjectBean<List<ImgCompressPath>>>() {
                }.getType());

                // Any status other than 10001 throws here, which sends the call to onError and so
                // reports KEY_ERROR.
                if (loginModel.getStatus() != 10001) {
                    throw new NullPointerException("null");
                }
                return loginModel;
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendEmptyMessage(KEY_ERROR);
                StackTraceElement[] stackTrace = e.getStackTrace();
                for (int index = 0; index < stackTrace.length; index++) {
                    if (index >= 4) break;
                    XLog.eLine();
                    StackTraceElement stackTraceElement = stackTrace[index];
                    XLog.e(stackTraceElement.getFileName() + "----------->" + stackTraceElement.getMethodName() + "------>" + stackTraceElement.getLineNumber());
                }

            }

            @Override
            public void onResponse(BaseObjectBean<List<ImgCompressPath>> response, int id) {

                if (response == null || response.getData() == null || response.getData().size() == 0) {
                    mHandler.sendEmptyMessage(KEY_ERROR);
                    return;
                }
                if (response.getStatus() != 10001) {
                    mHandler.sendEmptyMessage(KEY_ERROR);
                    return;
                }

                List<ImgCompressPath> tPaths = response.getData();
                int isNulltimes = 0;
                // Server entries fill the null slots of mReturnList in reply order, one entry per
                // uploaded file. Example: three images with the second one cached give [null,
                // cached, null], and a reply [A, B] yields [A, cached, B]. Each copied entry takes
                // the original path, size and suffix of the image at its index.
                for (int i = 0; i < mReturnList.size(); i++) {
                    ImgCompressPath tPath = mReturnList.get(i);
                    if (tPath == null) {
                        tPath = tPaths.get(isNulltimes);
                        ImgCompressPath tOriginPath = mOriginList.get(i);
                        tPath.setOriginalPath(tOriginPath.getOriginalPath());
                        tPath.setOriginalFileSize(tOriginPath.getOriginalFileSize());
                        tPath.setSuffix(tOriginPath.getSuffix());
                        mReturnList.set(i, tPath);
                        isNulltimes++;
                    }
                }
                // Completion is reported before the cache is written, so a failure while saving is
                // only logged and never reaches the callback.
                mHandler.sendEmptyMessage(KEY_COMPLETE);
                try {
                    if (isNeedSaveDB) {
                        // Every image, cached or newly uploaded, gets its URL and thumbnail copied
                        // back onto its original entry, has its size re-read from disk, and is
                        // passed to addImgCacheDB.
                        for (int i = 0; i < mReturnList.size(); i++) {
                            ImgCompressPath tOriginPath = mOriginList.get(i);
                            ImgCompressPath tReturnPath = mReturnList.get(i);
                            tOriginPath.setImgUrl(tReturnPath.getImgUrl());
                            tOriginPath.setThumbnail(tReturnPath.getThumbnail());
                            tOriginPath.setOriginalFileSize(getFileSize(new File(tOriginPath.getOriginalPath())));
                            mImgCacheDB.addImgCacheDB(tOriginPath);
                        }
                    }

                } catch (Exception e) {
                    XLog.e("isNeedSaveDB", e.getLocalizedMessage());
                }
            }
        });
        return false;
    }

    /**
     * 进度处理
     */
    private void onHandlerProgress(float progress) {
        if (mOnCallback != null) {
            // Scales the value by 100 before reporting it, so 0.42 becomes 42.
            mOnCallback.onProgress(progress * 100);
        }
    }

    /**
     * 完成处理
     */
    private void onHandleComplete() {
        if (mOnCallback != null) {
            mOnCallback.onComplete(mReturnList);
        }
    }

    /**
     * 错误处理
     */
    private void onHandleError() {
        if (mOnCallback != null) {
            mOnCallback.onError("PicUpLoadUtils compress Error");
        }
    }


    /**
     * 数组为空的操作
     */
    private void onHandleListNull() {
        if (mOnCallback != null) {
            // Matches the empty-input case in uploadFile: full progress first, then an empty list.
            mOnCallback.onProgress(100);
            mOnCallback.onComplete(new ArrayList<ImgCompressPath>());
        }
    }

    /**
     * 检查是否要压缩、上传图片
     */
    private PostFileFormBuilder chargeDBSave(PostFileFormBuilder postFileBuilder) {
        // Walks mOriginList by index so that cache hits land in the matching mReturnList slot.
        // Slots for images sent to imageCompress stay null for onResponse to fill. With
        // isNeedSaveDB off, the cache is never consulted and every image is compressed.
        PostFileFormBuilder tPostFormBuilder = postFileBuilder;
        for (int i = 0; i < mOriginList.size(); i++) {
            ImgCompressPath tPath = mOriginList.get(i);
            if (!isNeedSaveDB) {
                tPostFormBuilder = imageCompress(tPostFormBuilder, tPath);
                continue;
            }
            boolean isExist = mImgCacheDB.isExistPath(tPath);
            if (isExist) {
                ImgCompressPath tImageCache = mImgCacheDB.getImgCacheDB(tPath);
                mReturnList.set(i, tImageCache);
            } else {
                tPostFormBuilder = imageCompress(tPostFormBuilder, tPath);
            }
        }
        return tPostFormBuilder;
    }

    /**
     * 单张图片压缩
     */
    private PostFileFormBuilder imageCompress(PostFileFormBuilder tPostFormBuilder, ImgCompressPath tPath) {
        // A one-element array lets the anonymous listener replace the builder, since captured
        // locals must be effectively final. The method returns whatever the listener has left in
        // it when start() returns, and a failed compression leaves null.
        PostFileFormBuilder[] tPostFormBuilder2 = new PostFileFormBuilder[1];
        tPostFormBuilder2[0] = tPostFormBuilder;
        ECompress.init(BaseApplication.bsnContext.get())
                .setGrade(3)
                .setIsSave(isNeedSaveDB)
                .loadFile(new File(tPath.getOriginalPath()))
                .setListener(new ECompress.OnCompressListener() {
                    @Override
                    public void onSuccess(File imgFile) {
                        XLog.e("压缩成功", imgFile.getAbsolutePath());
                        // Each compressed file is added under mUploadKey using the original file
                        // name, not the compressed file's name.
                        tPostFormBuilder2[0].addFile(mUploadKey, tPath.getOriginalFileName(), imgFile);
                    }

                    @Override
                    public void onFailed(String msg) {
                        XLog.e("压缩失败", msg);
                        tPostFormBuilder2[0] = null;
                    }
                }).start();
        return tPostFormBuilder2[0];
    }


    /**
     * 开始上传图片
     */
    public PicUpLoadUtils startUpLoad() {
        uploadFile();
        return this;
    }

    /**
     * 取消上传图片
     */

    public void cancelUpLoad() {
        // Cancels every request tagged TAG, and since TAG is a static constant this covers uploads
        // from any instance. It then notifies the callback and drops it, so messages arriving
        // afterwards are ignored by the null checks.
        OkHttpUtils.getInstance().cancelTag(TAG);
        if (mOnCallback != null) {
            mOnCallback.onCancel();
        }
        mOnCallback = null;
    }

    /**
     * Sizes mReturnList to the input with null entries, where a null slot marks an image still to
     * upload. chargeDBSave and onResponse rely on the two lists having the same length.
     */
    private PicUpLoadUtils setOriginList(List<ImgCompressPath> originList) {
        mOriginList = originList;
        mReturnList = new ArrayList<>();
        for (int i = 0; i < originList.size(); i++) {
            mReturnList.add(null);
        }
        return this;
    }

    private PicUpLoadUtils setUpLoadUrl(String upLoadUrl) {
        mUploadUrl = upLoadUrl;
        return this;
    }

    private PicUpLoadUtils setUpLoadKey(String uploadKey) {
        mUploadKey = uploadKey;
        return this;
    }
    private PicUpLoadUtils setUrlGetKey(String urlGetKey) {
        mUrlGetKey = urlGetKey;
        return this;
    }


    public PicUpLoadUtils setOnCallback(OnCallback anOnCallback) {
        mOnCallback = anOnCallback;
        return this;
    }

    private PicUpLoadUtils setNeedSaveDB(boolean needSaveDB) {
        isNeedSaveDB = needSaveDB;
        return this;
    }

    /**
     * Collects the upload settings and hands them to the private setters in build(). Unlike the
     * outer class, the default form key here is "file".
     */
    public static class Builder {
        /**
         * 要压缩上传的图片
         */
        private List<ImgCompressPath> mOriginList;
        /**
         * 上传地址
         */
        private String mUploadUrl = "";
        /**
         * 上传key
         */
        private String mUploadKey = "file";

        private String mUrlGetKey = "";

        /**
         * 是否保存在本地，供查询使用
         */
        private boolean isNeedSaveDB = true;


        public Builder() {

        }

        public Builder setUpLoadUrl(String upLoadUrl) {
            mUploadUrl = upLoadUrl;
            return this;
        }

        public Builder setUploadKey(String uploadKey) {
            mUploadKey = uploadKey;
            return this;
        }


        public Builder setUrlGetKey(String urlGetKey) {
            mUrlGetKey = urlGetKey;
            return this;
        }

        /**
         * Raw path strings are converted with turnToPathList, and null or empty input becomes an
         * empty list, which uploadFile reports as an empty success.
         */
        public Builder setOriginList(List<String> originList) {
            if (originList == null || originList.size() == 0) {
                mOriginList = new ArrayList<>();
            } else {
                mOriginList = turnToPathList(originList);
            }
            return this;
        }


        public Builder setNeedSaveDB(boolean needSaveDB) {
            isNeedSaveDB = needSaveDB;
            return this;
        }

        public PicUpLoadUtils build() {
            PicUpLoadUtils picUpLoadUtils = new PicUpLoadUtils()
                    .setUpLoadUrl(mUploadUrl)
                    .setUpLoadKey(mUploadKey)
                    .setOriginList(mOriginList)
                    .setNeedSaveDB(isNeedSaveDB);
            // The type parameter is applied only when a key was given; otherwise the outer field
            // keeps its empty default.
            if(!StringUtil.isEmpty(mUrlGetKey)){
                picUpLoadUtils.setUrlGetKey(mUrlGetKey);
            }
            return picUpLoadUtils;
        }
    }


    /**
     * 因为传过来的类型不一样，所以需要进行统一处理
     */
    public static List<ImgCompressPath> turnToPathList(List<String> list) {
        List<ImgCompressPath> tPaths = new ArrayList<>();
        if (list == null || list.size() <= 0) return tPaths;
        String tCurrent = "";
        ImgCompressPath tBean = null;
        for (int index = 0; index < list.size(); index++) {
            tCurrent = list.get(index);
            // Empty strings are skipped, so the returned list can be shorter than the input.
            if (StringUtil.isEmpty(tCurrent)) continue;
            String tSuffix;
            int tLineIndex = tCurrent.lastIndexOf("/");
            int tPointIndex = tCurrent.lastIndexOf(".");
            // A suffix is taken only when the last dot comes after the last slash and is not at
            // index 0. For example, "/a/b/c.jpg" gives name "c.jpg" and suffix "jpg", while
            // "/a.b/c" gives name "c" and an empty suffix.
            if (tPointIndex > 0 && tPointIndex > tLineIndex) {
                tSuffix = tCurrent.substring(tPointIndex + 1, tCurrent.length());
            } else {
                tSuffix = "";
            }
            String subString = tCurrent.substring(tLineIndex + 1, tCurrent.length());
            tBean = new ImgCompressPath();
            tBean.setOriginalPath(tCurrent);
            tBean.setOriginalFileName(subString);
            tBean.setSuffix(tSuffix);
            // A failure while reading the size is printed, and the entry is still added without a
            // size set here.
            try {
                tBean.setOriginalFileSize(getFileSize(new File(tCurrent)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tBean.setImgUrl("");
            tPaths.add(tBean);
        }
        return tPaths;
    }

    /**
     * 获取文件大小
     */
    private static long getFileSize(File f) throws Exception {
        // The size is what FileInputStream.available() reports on a freshly opened stream, and the
        // stream is closed in finally. A missing file is created empty and reported as 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * onProgress receives the percentage computed in onHandlerProgress, and onComplete receives
     * mReturnList, or an empty list when there was nothing to upload.
     */
    public interface OnCallback {

        /**
         * 上传完成回调
         */
        void onComplete(List<ImgCompressPath> picPaths);

        /**
         * 上传过程回调
         */
        void onProgress(float progress);

        /**
         * 上传被終止回调
         */
        void onCancel();

        /**
         * 上传错误回调
         */
        void onError(String msg);
    }


    /**
     * Holds the utility through a SoftReference, so messages are dropped once it has been
     * collected; KEY_CANCEL is accepted but does nothing.
     */
    private static class ActionHandler extends Handler {
        SoftReference<PicUpLoadUtils> mReference;

        public ActionHandler(PicUpLoadUtils picUpLoadUtils) {
            mReference = new SoftReference<>(picUpLoadUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PicUpLoadUtils picUpLoadUtils = mReference.get();
            if (picUpLoadUtils != null) {
                switch (msg.what) {
                    case KEY_ERROR:
                        picUpLoadUtils.onHandleError();
                        break;
                    case KEY_COMPLETE:
                        picUpLoadUtils.onHandleComplete();
                        break;
                    case KEY_PROGRESS:
                        // msg.obj is the boxed float progress that inProgress attached.
                        picUpLoadUtils.onHandlerProgress((Float) msg.obj);
                        break;
                    case KEY_NULL:
                        picUpLoadUtils.onHandleListNull();
                        break;
                    case KEY_CANCEL:
                        break;
                }
            }
        }
    }
}
