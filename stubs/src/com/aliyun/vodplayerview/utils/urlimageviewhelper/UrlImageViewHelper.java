// Stand-in for UrlImageViewHelper as bundled in the Aliyun VOD player view
// (com.aliyun.vodplayerview.utils.urlimageviewhelper.UrlImageViewHelper): loads an image URL into
// an ImageView, handed on to Universal-Image-Loader when the app has set it up.
package com.aliyun.vodplayerview.utils.urlimageviewhelper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sets an ImageView's drawable from a URL.
 */
public class UrlImageViewHelper {

    public static void setUrlDrawable(ImageView imageView, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (imageView != null && url != null && loader.isInited()) {
            loader.displayImage(url, imageView);
        }
    }
}
