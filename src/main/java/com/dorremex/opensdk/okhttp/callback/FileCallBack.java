/*
 * Streams an HTTP response body into a file on OkHttp's worker thread and returns that file as the
 * callback's result. saveFile copies the body in 2 KB chunks and posts progress to the delivery
 * handler only when the percent step changes. It closes the body and both streams whether the copy
 * succeeds or throws.
 */
package com.dorremex.opensdk.okhttp.callback;

import com.dorremex.opensdk.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileDir/destFileName (the folder is created when missing) and
 * hands that File to onResponse. Download progress goes to inProgress on the main thread.
 */
public abstract class FileCallBack extends Callback<File>
{
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName)
    {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception
    {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException
    {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try
        {
            is = response.body().byteStream();
            final long total = response.body().contentLength();

            long sum = 0;
            int lastPercent = -1;

            File dir = new File(destFileDir);
            // mkdirs can return false when the folder was made meanwhile by someone else, so
            // isDirectory is checked last before giving up.
            if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory())
            {
                throw new IOException("can not create dir " + destFileDir);
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1)
            {
                sum += len;
                fos.write(buf, 0, len);
                // one report per whole percent (per 64 KB when the length is unknown)
                int percent = total > 0 ? (int) (sum * 100 / total) : (int) (sum >> 16);
                // Example: with total 200000 bytes, percent becomes 1 after the first 2048-byte
                // read, and later reads that stay at 1 post nothing. With an unknown length (-1),
                // sum >> 16 steps once per 65536 bytes.
                if (percent == lastPercent) continue;
                lastPercent = percent;
                // The Runnable runs later on the main thread, so it captures this snapshot rather
                // than the counter that keeps changing.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0f, total, id);
                    }
                });
            }
            fos.flush();
            return file;
        } finally
        {
            try
            {
                // Closing the body here releases the connection even when the write loop threw.
                response.body().close();
                if (is != null) is.close();
            } catch (IOException ignored)
            {
            }
            try
            {
                if (fos != null) fos.close();
            } catch (IOException ignored)
            {
            }
        }
    }
}
