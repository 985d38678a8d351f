/*
 * Builds requests for methods other than GET and POST. The body is an explicit RequestBody, text
 * content, or none, and the method name goes straight to OkHttp.
 */
package com.dorremex.opensdk.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests with another method (HEAD, PUT, DELETE, PATCH). The body is requestBody when given,
 * otherwise the text content as text/plain; HEAD has none and keeps the params in the query.
 */
public class OtherRequest extends OkHttpRequest
{
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id)
    {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        if ("HEAD".equals(method)) return null;
        // A DELETE with neither a body nor content goes out without a body. Other methods fall
        // through and get an empty text/plain body, since OkHttp requires a body for PUT and
        // PATCH.
        if (requestBody == null && content == null && "DELETE".equals(method)) return null;
        if (requestBody == null)
        {
            // The created body is stored, so later calls to generateRequest reuse it.
            requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        if ("HEAD".equals(method))
        {
            builder.url(GetRequest.appendParams(url, params)).head();
        } else
        {
            builder.method(method, requestBody);
        }
        return builder.build();
    }
}
