/*
 * Holds one shared OkHttpClient and a main-thread Handler, and runs RequestCalls on that client.
 * On OkHttp's worker thread, execute turns each response into either a parsed object or an
 * exception. Both paths then post to the Handler, checking for cancellation before posting and
 * again when the post runs. cancelTag reaches only calls made on this instance's client.
 */
package com.dorremex.opensdk.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dorremex.opensdk.okhttp.builder.GetBuilder;
import com.dorremex.opensdk.okhttp.builder.PostFormBuilder;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.opensdk.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry of the http layer: get()/post() start a builder, build() gives a RequestCall, and
 * RequestCall.execute(Callback) comes back here. parseNetworkResponse runs on OkHttp's worker
 * thread; onResponse, onError and inProgress are posted to the main thread. A call cancelled with
 * cancelTag delivers nothing afterwards.
 */
public class OkHttpUtils {

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile OkHttpUtils mInstance;

    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
        // Bound to the main looper, so every callback posted by this instance runs on the UI
        // thread, whichever thread built it.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置全局的OkHttpClient（证书、超时等），替换之前的实例
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Replaces any earlier instance, including one created lazily by getInstance. Calls still
        // running on the old client are no longer reached by getInstance().cancelTag.
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 主线程Handler，回调都经由它送达
     */
    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * 异步执行，回调在主线程
     */
    @SuppressWarnings("unchecked")
    public void execute(final RequestCall requestCall, final Callback callback) {
        // The id is read before buildCall so that a build failure can still be reported with it.
        final int id = requestCall.getOkHttpRequest().getId();
        final Call call;
        try {
            call = requestCall.buildCall(callback);
        } catch (Exception e) {
            // bad url or header: report it like a network error
            sendFailResultCallback(null, e, callback, id);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, including a cancel while the call is in flight, arrive here;
                // a cancelled call reports nothing.
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived delivers nothing, but the
                    // finally block still closes the body.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an error without parsing; for example, a 404
                        // reaches onError as an IOException naming code 404.
                        sendFailResultCallback(call, new IOException("request failed , response's code is : " + response.code()), callback, id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(call, o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed after parsing, so parseNetworkResponse must read
                    // everything it needs before returning. A stream passed on to onResponse would
                    // already be closed.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        // A null call comes from a failed buildCall and cannot be cancelled, so it is delivered
        // whenever a callback exists.
        if (callback == null || (call != null && call.isCanceled())) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // cancelTag may have run between the failure and now
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Call call, final Object object, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Only reached with a non-null call and callback, so neither is checked before
                // posting.
                if (call.isCanceled()) {
                    return;
                }
                callback.onResponse(object, id);
            }
        });
    }

    /**
     * 取消tag相同（equals）的排队中和执行中的请求
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are scanned, because a matching call may still be waiting
        // for a dispatcher slot or may already be in flight.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
