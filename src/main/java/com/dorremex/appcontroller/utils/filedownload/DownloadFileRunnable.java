/*
 * Downloads one URL to a file on a worker thread and reports each stage through an
 * IDownLoadListener keyed by tag. run opens an HTTP connection and rejects the download unless the
 * server's content length equals the expected size. It then copies the body in 1024-byte chunks
 * while reporting start, progress and end. cancel can be called from another thread: before run
 * starts it makes run do nothing, and during the copy it stops the loop after the current chunk.
 * Once the copy starts, streams and the connection are closed in nested finally blocks on each
 * exit path.
 */
package com.dorremex.appcontroller.utils.filedownload;

import android.support.annotation.NonNull;

import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.templib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <文件下载任务>
 */
public class DownloadFileRunnable implements Runnable {
    private String address;
    private String fileName;
    private String urlStr;
    private IDownLoadListener callBack;
    private int size;
    private String tag;
    private FileUtil manager;
    /**
     * Checked after each written chunk; volatile so a cancel from another thread is seen by the
     * copying thread.
     */
    private volatile boolean isCancel;
    /**
     * Read once at the start of run; when set, run returns at once and no callback fires.
     */
    private boolean isFistCancel;

    public DownloadFileRunnable(
            @NonNull String address,
            @NonNull String fileName,
            @NonNull String url,
            String tag,
            int size,
            IDownLoadListener callBack) {
        this.address = address;
        this.fileName = fileName;
        urlStr = url;
        this.manager = new FileUtil();
        this.size = size;
        this.callBack = callBack;
        this.tag = tag;
        isCancel = false;
        this.isFistCancel = false;
    }

    @Override
    public void run() {
        if (!isFistCancel) {
            try {
                //检查url是否为空
                if (!urlStr.trim().isEmpty()) {
                    // A blank url skips everything silently and no callback fires. A malformed url
                    // throws MalformedURLException, which is an IOException and is reported as a
                    // failure below.
                    URL url = new URL(urlStr);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //开启连接
                    connection.connect();
                    //获取内容长度
                    int length = connection.getContentLength();
                    //检查大小是否通过
                    if (length != size) {
                        // Reached when the reported length differs from size; getContentLength
                        // gives -1 when the length is unknown, so that case lands here too and no
                        // file is created.
                        if (callBack != null) {
                            callBack.onFail(tag, "目标文件出错");
                        }
                        return;
                    }
                    InputStream input = null;
                    FileOutputStream out = null;
                    try {
                        input = connection.getInputStream();
                        File file = manager.createFile(address, fileName);
                        out = new FileOutputStream(file);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        if (callBack != null) {
                            callBack.onStart(tag);
                        }
                        while (true) {
                            int numRead = input.read(buffer);
                            // read returns -1 at end of stream; clamping keeps that last call from
                            // lowering count.
                            count += Math.max(numRead, 0);
                            // Computed before the end check, so the final read reports the total
                            // once more. E.g. 512000 of 1024000 bytes gives 50.
                            int progress = (int) ((float) count / length * 100);
                            if (callBack != null) {
                                callBack.onProgress(tag, progress);
                            }
                            // onEnd is sent only here, so a cancelled download never sends it.
                            if (numRead <= 0) {
                                if (callBack != null) {
                                    callBack.onEnd(tag);
                                }
                                break;
                            }
                            out.write(buffer, 0, numRead);
                            // Cancel is checked after the chunk is written, so the partial file
                            // stays on disk; the finally blocks still close the streams.
                            if (isCancel) {
                                return;
                            }


                        }
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } finally {
                            try {
                                if (input != null) {
                                    input.close();
                                }
                            } finally {
                                connection.disconnect();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Errors from connect, file creation, read, write or the close calls in the
                // finally blocks all end here as onFail, even when onEnd was already sent.
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFail(tag, "下载失败");
                }
            }
        }

    }


    /**
     * Sets both flags and reports onCancel at once, whether run has not started, is copying, or
     * has already finished.
     */
    public synchronized void cancel() {
        this.isCancel = true;
        this.isFistCancel = true;
        if (callBack != null) {
            callBack.onCancel(tag);
        }
    }

    public String getTag() {
        return tag;
    }
}
