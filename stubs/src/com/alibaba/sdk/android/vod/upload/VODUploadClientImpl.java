// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.VODUploadClientImpl).
// The real client sends the file to Aliyun's object storage; this one POSTs it with okhttp to the
// upload address it was given (an http(s) URL of the backend stand-in) as a multipart form:
// "uploadAuth", "title", "desc", "coverUrl", "cateId", "tags" (comma separated) and the file as
// "file". Any 2xx answer counts as success. Files go one after another on a worker thread; every
// callback is posted to the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Upload client posting to the given upload address.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    // the app's client, so the backend's certificate is trusted as for the app's other requests
    private final OkHttpClient client = com.dorremex.opensdk.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private VODUploadCallback callback;
    private volatile boolean stopped;
    private Thread worker;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    @Override
    public synchronized void clearFiles() {
        files.clear();
    }

    @Override
    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuth(uploadAuth);
        info.setUploadAddress(uploadAddress);
    }

    @Override
    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        stopped = false;
        final List<UploadFileInfo> queue = new ArrayList<>();
        for (UploadFileInfo f : files) {
            if (f.getStatus() == UploadFileInfo.UploadStatus.INIT || f.getStatus() == UploadFileInfo.UploadStatus.FAIlURE) {
                queue.add(f);
            }
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo f : queue) {
                    if (stopped) {
                        f.setStatus(UploadFileInfo.UploadStatus.CANCELED);
                        continue;
                    }
                    uploadOne(f);
                }
            }
        }, "vod-upload");
        worker.start();
    }

    @Override
    public void stop() {
        // Stop only sets a flag, so the file already being posted runs to its end and every later
        // queued file is marked CANCELED. The real client instead halts the upload in progress.
        stopped = true;
    }

    private void uploadOne(final UploadFileInfo info) {
        info.setStatus(UploadFileInfo.UploadStatus.UPLOADING);
        // The callback sets the credentials in onUploadStarted, so wait for it on the main thread.
        final CountDownLatch started = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) callback.onUploadStarted(info);
                } finally {
                    started.countDown();
                }
            }
        });
        try {
            started.await();
        } catch (InterruptedException e) {
            fail(info, "Interrupted", "upload interrupted");
            return;
        }

        final File file = new File(info.getFilePath() == null ? "" : info.getFilePath());
        if (!file.isFile()) {
            fail(info, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        String address = info.getUploadAddress();
        // Only an http or https URL is accepted here. The real SDK's upload address is an encoded
        // value that it decodes into a storage location, so such an address fails in this stub
        // with InvalidUploadAddress, and uploadAuth is merely posted as a form field.
        if (TextUtils.isEmpty(address) || !(address.startsWith("http://") || address.startsWith("https://"))) {
            fail(info, "InvalidUploadAddress", "no upload address");
            return;
        }

        final long total = file.length();
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = Okio.source(file);
                try {
                    okio.Buffer buffer = new okio.Buffer();
                    long sent = 0, read;
                    while ((read = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, read);
                        sent += read;
                        progress(info, sent, total);
                    }
                } finally {
                    source.close();
                }
            }
        };

        VodInfo vod = info.getVodInfo();
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploadAuth", nz(info.getUploadAuth()));
        if (vod != null) {
            form.addFormDataPart("title", nz(vod.getTitle()))
                    .addFormDataPart("desc", nz(vod.getDesc()))
                    .addFormDataPart("coverUrl", nz(vod.getCoverUrl()))
                    .addFormDataPart("cateId", vod.getCateId() == null ? "" : String.valueOf(vod.getCateId()))
                    .addFormDataPart("tags", vod.getTags() == null ? "" : TextUtils.join(",", vod.getTags()));
        }
        form.addFormDataPart("file", file.getName(), fileBody);

        Request request = new Request.Builder().url(address).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                info.setStatus(UploadFileInfo.UploadStatus.SUCCESS);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onUploadSucceed(info);
                    }
                });
            } else {
                // A failed file goes straight to onUploadFailed. This stub never calls
                // onUploadRetry, onUploadRetryResume or onUploadTokenExpired, which the real
                // client uses for retries and expired credentials.
                fail(info, String.valueOf(response.code()), response.message());
            }
        } catch (IOException | IllegalArgumentException e) {
            fail(info, "UploadError", String.valueOf(e.getMessage()));
        }
    }

    private void progress(final UploadFileInfo info, final long sent, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && total > 0) callback.onUploadProgress(info, sent, total);
            }
        });
    }

    private void fail(final UploadFileInfo info, final String code, final String message) {
        info.setStatus(UploadFileInfo.UploadStatus.FAIlURE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onUploadFailed(info, code, message);
            }
        });
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
