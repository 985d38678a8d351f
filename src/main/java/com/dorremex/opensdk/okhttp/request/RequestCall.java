package com.dorremex.opensdk.okhttp.request;

import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What build() returns: execute(Callback) runs it asynchronously (callbacks on the main thread),
 * execute() runs it on the calling thread and hands back the raw Response, which the caller closes.
 */
public class RequestCall
{
    private OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request)
    {
        this.okHttpRequest = request;
    }

    public Call buildCall(Callback callback)
    {
        Request request = okHttpRequest.generateRequest(callback);
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public void execute(Callback callback)
    {
        OkHttpUtils.getInstance().execute(this, callback);
    }

    /**
     * 同步请求
     */
    public Response execute() throws IOException
    {
        Call call;
        try
        {
            call = buildCall(null);
        } catch (IllegalArgumentException e)
        {
            throw new IOException(e.getMessage(), e);
        }
        return call.execute();
    }

    public OkHttpRequest getOkHttpRequest()
    {
        return okHttpRequest;
    }
}
