package com.dorremex.opensdk.image.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks for one image load. Each call receives the requested URI and the target view, so one
 * listener can tell apart loads for several views.
 */
public interface ImageHelperListener {
    /**
     * Is called when image loading task was started
     *
     * @param view painter object
     */
    public void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occured during image loading
     *
     * @param view       painter object
     */
    public void onLoadingFailed(String imageUri, View view, String error);

    /**
     * Is called when image is loaded successfully
     *
     * @param imageUri Loaded image URI
     * @param view     painter object
     * @param loadedImage   Bitmap
     */
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Is called when image loading task was cancelled.
     */
    public void onLoadingCancelled(String imageUri, View view);
}
