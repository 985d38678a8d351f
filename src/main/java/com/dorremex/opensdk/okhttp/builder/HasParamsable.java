/*
 * Contract for builders that take request parameters either as a whole map or one key at a time.
 */
package com.dorremex.opensdk.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
