/*
 * Uploads a batch of local images one after another to the server's upload endpoint, and reports
 * progress and the returned server names through OnCallback. startUpLoad posts a message to the
 * handler, which uploads mPicMap.get(mNowCount). Each successful response stores source path to
 * server name in mUpPicMap, increments mNowCount and posts again, until the count reaches the map
 * size and onComplete receives mUpPicMap. A failure in loading, sending or parsing goes through
 * cancelUpLoad, which cancels tagged requests, resets the count and results, and calls onError.
 * Images are recompressed into PHOTO_FOLDER before sending unless the path marks an already
 * cropped picture.
 */
package com.dorremex.appcontroller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传类(多个，带进度)
 */
@Deprecated
public class UpLoadPicUtil {
    /**
     * 0x6F is 111, the only what value the handler acts on, so the two must stay equal.
     */
    private int REQUEST_UP_LOAD = 0x6F;
    private String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    private String MULTIPART_FROM_DATA = "multipart/form-data";
    private int mNowCount = 0;// 当前上传第几个了
    /**
     * Keyed by source path, so duplicate paths in mPicMap collapse into one entry and its size can
     * trail mNowCount.
     */
    private HashMap<String, String> mUpPicMap = new HashMap<String, String>();
    /**
     * Keys must run 0 to size-1, because the handler fetches each path with get(mNowCount). It
     * must be set through the constructor or setPicMap before startUpLoad, which reads its size.
     */
    private HashMap<Integer, String> mPicMap;
    /**
     * Created with the field initializers, so it binds to the Looper of the thread that constructs
     * this object; that thread needs a Looper.
     */
    private MyHandle mHanlder = new MyHandle();
    private OnCallback mOnCallback;
    private String PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera_small/";

    private class MyHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // An empty map reaches onComplete at once, with no request sent.
                    if (mNowCount < mPicMap.size()) {
                        uploadOneFile(mPicMap.get(mNowCount));
                    } else {
                        if (mOnCallback != null)
                            mOnCallback.onComplete(mUpPicMap);
                    }
                    break;
            }
        }

    }

    public UpLoadPicUtil() {

    }

    public UpLoadPicUtil(HashMap<Integer, String> map) {
        this.mPicMap = map;
    }

    /**
     * 设置picMap
     *
     * @param picMap
     */
    public void setPicMap(HashMap<Integer, String> picMap) {
        this.mPicMap = picMap;
    }

    /**
     * 上传1个固定文件
     *
     * @param path
     */
    private void uploadOneFile(final String path) {
        final String url = "http://" + GlobalVar.WELVANO_HOST + ":" + GlobalVar.WELVANO_PORT_HTTP + "/WelvaNo/message/getUploadFilePath.do";
        File files = new File(PHOTO_FOLDER);
        if (!files.exists() && !files.isDirectory()) {
            files.mkdirs();
        }
        try {
            // Paths containing both "MyPic" and "_crop" are sent as they are, skipping
            // recompression.
            if (path.contains("MyPic") && path.contains("_crop")) {
                upload(url, path, new File(path));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image is decoded scaled toward 1280x960, then re-encoded at quality 70 into
        // PHOTO_FOLDER under a timestamp name. It is saved as PNG only for a png extension and as
        // JPEG otherwise. If ImageCompress returns null, or the copy can't be written, the source
        // file is sent unchanged.
        ImageLoader.getInstance().loadImage("file://" + path, new ImageSize(1280, 960), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // One image that can't be decoded cancels the whole batch.
                cancelUpLoad();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // The text after the last dot picks the saved format and the copy's suffix. A path
                // with no dot gives index -1, so the whole path becomes the type.
                int index = path.lastIndexOf(".");
                String type = path.substring(index + 1);
                byte[] imgbuff = ImageCompress.compressImage(loadedImage, 100, type);
                File file = null;
                if (imgbuff == null) {
                    file = new File(path);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgbuff, 0, imgbuff.length);
                    file = new File(PHOTO_FOLDER + System.currentTimeMillis() + "." + type);
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        upload(url, path, new File(path));
                        return;
                    }
                    Bitmap.CompressFormat pic_type = Bitmap.CompressFormat.JPEG;
                    if ("png".equalsIgnoreCase(type)) {
                        pic_type = Bitmap.CompressFormat.PNG;
                    }
                    bitmap.compress(pic_type, 70, fOut);
                    try {
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                upload(url, path, file);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 上传圖片
     *
     * @param url
     * @param path
     * @param file
     */
    private void upload(String url, final String path, File file) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("connection", "keep-alive");
        headers.put("Charsert", "UTF-8");
        headers.put("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
        Map<String, String> params = new HashMap<String, String>();
        params.put("picType", "post");
        params.put("picNum", "1");
        params.put("picFormat", "");
        // The part is always named with a .jpg suffix, whatever the real format. The tag lets
        // cancelTag stop every request this instance started.
        OkHttpUtils.post().url(url).addFile("userupfile", System.currentTimeMillis() + ".jpg", file)
                .headers(headers)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelUpLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    String name = "";
                    try {
                        // A response without a "data" string throws JSONException and cancels the
                        // batch. Only a parsed name advances mNowCount, so a failed file is never
                        // skipped over.
                        name = new JSONObject(response).getString("data");
                        mUpPicMap.put(path, name);
                        mNowCount++;
                        mHanlder.sendEmptyMessage(REQUEST_UP_LOAD);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancelUpLoad();
                    }
                } else {
                    cancelUpLoad();
                }
            }

            @Override
            public void inProgress(final float progress, final long total, int id) {
                super.inProgress(progress, total, id);
                if (mOnCallback != null) {
                    if (mUpPicMap.size() < mPicMap.size()) {
                        // progress is treated as the done fraction of the current file. For
                        // example, with 3 images, 1 recorded and progress 0.5, (1 + 0.5) * 100 / 3
                        // gives 50.
                        mOnCallback.onProgress((int) ((mUpPicMap.size() + progress) * 100 / mPicMap.size()));
                    } else {
                        // Used once mUpPicMap holds as many entries as mPicMap. Here 100 / size is
                        // integer division: with 3 images all recorded and progress 0.5, 33 * 2 +
                        // 16.67 is cast to 82.
                        int re = (int) (100 / mPicMap.size() * (mUpPicMap.size() - 1) + progress * 100 / mPicMap.size());
                        mOnCallback.onProgress(re);
                    }
                }
            }
        });
    }

    /**
     * 开始上传
     */
    public void startUpLoad() {
        mHanlder.sendEmptyMessage(REQUEST_UP_LOAD);
    }

    /**
     * 取消/停止上传
     */
    public void cancelUpLoad() {
        OkHttpUtils.getInstance().cancelTag(this);
        // Resetting mNowCount and mUpPicMap makes a later startUpLoad begin again from index 0.
        mNowCount = 0;
        mUpPicMap.clear();
        if (mOnCallback != null)
            mOnCallback.onError();
    }

    public void cancelUpLoadWithoutCallback() {
        // Same reset as cancelUpLoad, but without calling onError.
        OkHttpUtils.getInstance().cancelTag(this);
        mNowCount = 0;
        mUpPicMap.clear();
    }

    /**
     * 页面销毁时停止上传
     */
    public void cancelUpLoadWhenDestory() {
        // Only the network requests are cancelled; mNowCount and mUpPicMap keep their values.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public void setOnCallback(OnCallback callback) {
        this.mOnCallback = callback;
    }

    /**
     * 监听
     */
    public interface OnCallback {
        void onError();

        void onComplete(HashMap<String, String> upPicMap);

        /**
         * Receives the whole-number percentages computed in inProgress.
         */
        void onProgress(float progress);
    }
}
