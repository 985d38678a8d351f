package com.dorremex.opensdk.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on OkHttp's worker thread (an exception there becomes onError);
 * onResponse, onError and inProgress run on the main thread.
 */
public abstract class Callback<T>
{
    /**
     * Upload progress (post with files) or download progress (FileCallBack).
     *
     * @param progress 0..1
     * @param total    bytes in all, -1 when unknown
     */
    public void inProgress(float progress, long total, int id)
    {

    }

    /**
     * Thread Pool Thread
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
