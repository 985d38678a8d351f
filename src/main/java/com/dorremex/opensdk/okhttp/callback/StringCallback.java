package com.dorremex.opensdk.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the response body to onResponse as a String.
 */
public abstract class StringCallback extends Callback<String>
{
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception
    {
        return response.body().string();
    }
}
