// Stand-in for UMeng Share (com.umeng.socialize), written from this app's callers: no UMeng share service here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * The picture of a share, given by its url.
 */
public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
