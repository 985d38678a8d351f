package com.dorremex.opensdk.okhttp.request;

import com.dorremex.opensdk.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request as the builder left it. generateRequest makes the okhttp3.Request each time it is
 * called, so a bad url or header surfaces there (and reaches Callback.onError) instead of in build().
 */
public abstract class OkHttpRequest
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected OkHttpRequest(String url, Object tag,
                            Map<String, String> params, Map<String, String> headers, int id)
    {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    /**
     * Lets a request report upload progress to the callback. Default: unchanged.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback callback)
    {
        return requestBody;
    }

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build()
    {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback)
    {
        if (url == null)
        {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        builder.headers(buildHeaders());
        RequestBody requestBody = wrapRequestBody(buildRequestBody(), callback);
        return buildRequest(builder, requestBody);
    }

    private Headers buildHeaders()
    {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers == null || headers.isEmpty()) return headerBuilder.build();
        for (Map.Entry<String, String> entry : headers.entrySet())
        {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            // values such as a Chinese name are sent as UTF-8 instead of being refused
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        return headerBuilder.build();
    }

    public int getId()
    {
        return id;
    }
}
