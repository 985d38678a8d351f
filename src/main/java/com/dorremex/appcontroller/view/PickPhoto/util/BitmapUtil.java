/*
 * Checks whether an image file can be decoded by reading only its size through BitmapFactory, and
 * returns true when that size cannot be read.
 */
package com.dorremex.appcontroller.view.PickPhoto.util;

import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static boolean checkImgCorrupted(final String imagePath) {
        boolean isCorrupted = true;

        if (isCorrupted) {
            BitmapFactory.Options bmOptions = null;
            if (bmOptions == null) bmOptions = new BitmapFactory.Options();

            // A bounds-only decode reads no pixels, and a failed decode leaves outWidth and
            // outHeight at -1.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bmOptions);
            // Check if the image is corrupted
            isCorrupted = bmOptions.mCancel || bmOptions.outWidth == -1
                    || bmOptions.outHeight == -1;
        }
        return isCorrupted;
    }
}
