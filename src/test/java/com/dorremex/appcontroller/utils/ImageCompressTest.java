/*
 * Reads a large JPEG near a requested size, then compresses the bitmap under a size limit given in
 * KB and checks that the bytes still decode.
 */
package com.dorremex.appcontroller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

public class ImageCompressTest extends LibTestBase {

    /**
     * As CreateCompanyActivity: read the picture near 320x240, compress it under 100 KB.
     */
    @Test
    public void readsNearRequestedSizeAndCompressesUnderLimit() throws Exception {
        // Random pixels keep the JPEG from shrinking much, so the size limit is really tested.
        File photo = jpeg("id.jpg", 2400, 1600);
        Bitmap bitmap = ImageCompress.getOriginImage(photo.getPath(), 320, 240);
        // Reading 2400 px wide at a requested 320 gives a width between 320 and 1200, at most half
        // the original.
        assertTrue(bitmap.getWidth() >= 320 && bitmap.getWidth() <= 1200);

        // The second argument is the limit in KB, so 100 means 102400 bytes.
        byte[] bytes = ImageCompress.compressImage(bitmap, 100d);
        assertTrue(bytes.length <= 100 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
