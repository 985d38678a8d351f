/*
 * Builds a GET with no body whose url carries the params as query parameters; OtherRequest reuses
 * appendParams for HEAD.
 */
package com.dorremex.opensdk.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET with the params appended to the url's query (url-encoded, in insertion order).
 */
public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id)
    {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        // get() takes no body, so none is built.
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.url(appendParams(url, params)).get().build();
    }

    static String appendParams(String url, Map<String, String> params)
    {
        if (url == null || params == null || params.isEmpty())
        {
            // There is nothing to add, so the url is returned as given, null included.
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null)
        {
            // not an http(s) url: Request.Builder will refuse it with a clear message
            return url;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (entry.getKey() == null) continue;
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return urlBuilder.build().toString();
    }
}
