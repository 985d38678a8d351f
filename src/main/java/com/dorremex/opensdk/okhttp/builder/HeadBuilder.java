/*
 * GetBuilder variant that keeps the inherited parameter collection but builds its call with the
 * HEAD method instead.
 */
package com.dorremex.opensdk.okhttp.builder;

import com.dorremex.opensdk.okhttp.request.OtherRequest;
import com.dorremex.opensdk.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        // Passes the builder's url, tag, params, headers and id, with null for the two leading
        // arguments, and returns the built call.
        return new OtherRequest( null, null, "HEAD", url, tag, params, headers, id ).build();
    }

}
