/*
 * Subclass of OkHttpUtils that hands its client to the parent and adds a static factory for
 * file-form post builders.
 */
package com.dorremex.opensdk.okhttp;

import com.dorremex.opensdk.okhttp.builder.PostFileFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtilsCus  extends OkHttpUtils{

    public OkHttpUtilsCus(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }


    /**
     * Static, so it needs no OkHttpUtilsCus instance. Each call returns a new, independent
     * builder.
     */
    public static PostFileFormBuilder tourPostFiles()
    {
        return new PostFileFormBuilder();
    }
}
