/*
 * Shows a local image file as a thumbnail in an ImageView through the Universal Image Loader
 * singleton. The loader is initialised with default settings if it has not been already, and one
 * shared set of display options is built on the first call and reused afterwards. A null path is
 * passed on as a null URI, which with these options shows the placeholder image.
 */
package com.dorremex.appcontroller.view.PickPhoto.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorremex.appcontroller.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 选图界面加载本地缩略图（Universal-Image-Loader）
 */
public class PhotoLoader {

    /**
     * Built lazily on the first call to displayLocal and kept for every later call.
     */
    private static DisplayImageOptions options;

    public static void displayLocal(ImageView imageView, String path) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // 应用启动时一般已初始化，这里只兜底
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.pick_photo_placeholder)
                    .showImageForEmptyUri(R.drawable.pick_photo_placeholder)
                    .showImageOnFail(R.drawable.pick_photo_placeholder)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        loader.displayImage(path == null ? null : "file://" + path, imageView, options);
    }
}
