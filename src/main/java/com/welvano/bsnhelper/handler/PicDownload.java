package com.welvano.bsnhelper.handler;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Response;

/**
 * 把图片逐个下载到 storePath（广播 request_store_image，如欢迎页缺失的广告图）。
 * 图片服务器（DATEPICIP + DATEPICIP_FILE_YUE）上的图按其相对路径存放，其他地址取最后一段为文件名；
 * 先写临时文件，下载完整后才改名，失败的不留文件。
 */
public class PicDownload implements Runnable {
    private static final String TAG = "PicDownload";

    private Context context;
    private ArrayList<String> urls;
    private String storePath;

    public PicDownload(Context context, ArrayList<String> urls, String storePath) {
        this.context = context;
        this.urls = urls;
        this.storePath = storePath;
    }

    @Override
    public void run() {
        if (urls == null || StringUtil.isEmpty(storePath)) {
            return;
        }
        for (String url : urls) {
            if (StringUtil.isEmpty(url)) {
                continue;
            }
            String name = fileName(url);
            if (StringUtil.isEmpty(name)) {
                continue;
            }
            download(url, new File(storePath, name));
        }
    }

    private String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String picServer = GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/";
        if (path.startsWith(picServer)) {
            return path.substring(picServer.length());
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void download(String url, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            XLog.e(TAG, "can not create " + dir);
            return;
        }
        // one temp file per download, so two downloads of the same image don't share it
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        Response response = null;
        InputStream is = null;
        OutputStream os = null;
        boolean done = false;
        try {
            response = OkHttpUtils.get().url(url).build().execute();
            if (!response.isSuccessful() || response.body() == null) {
                XLog.e(TAG, "download failed " + response.code() + " " + url);
                return;
            }
            is = response.body().byteStream();
            os = new FileOutputStream(temp);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            done = true;
        } catch (Exception e) {
            XLog.e(TAG, "download " + url + ": " + e.getMessage());
        } finally {
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            if (response != null) {
                response.close();
            }
        }
        if (done) {
            // renameTo replaces an existing image
            if (!temp.renameTo(target)) {
                XLog.e(TAG, "rename failed " + target);
                temp.delete();
            }
        } else {
            temp.delete();
        }
    }
}
