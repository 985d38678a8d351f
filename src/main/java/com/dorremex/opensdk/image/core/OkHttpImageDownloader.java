package com.dorremex.opensdk.image.core;

import android.content.Context;

import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Universal-Image-Loader downloader that fetches http(s) images through OkHttpUtils' client, so the
 * pictures use the same certificates and timeouts as the api calls. Other schemes (file, content,
 * assets, drawable) stay with BaseImageDownloader.
 */
public class OkHttpImageDownloader extends BaseImageDownloader {

    public OkHttpImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Request request = new Request.Builder().url(imageUri).build();
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("Image request failed with response code " + response.code());
        }
        return new ContentLengthInputStream(new BufferedInputStream(body.byteStream(), BUFFER_SIZE),
                (int) body.contentLength());
    }
}
