/*
 * Checks that ECompress shrinks a large JPEG, records the result in CompressCacheDB under the path
 * and grade, reuses it, compresses a changed file again and hands back a small file as it is. The
 * compress helpers read the result right after start(), so they rely on onSuccess having run by
 * the time start() returns. A failure leaves the result null.
 */
package com.dorremex.imagecompressor.core;

import android.graphics.BitmapFactory;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.imagecompressor.CompressCacheDB;
import com.dorremex.imagecompressor.bean.ImgCompressPath;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

public class ECompressTest extends LibTestBase {

    private File compress(File file) {
        return compress(file, 3);
    }

    private File compress(File file, int grade) {
        // A one-element array lets the anonymous listener store the file it is given.
        final File[] result = new File[1];
        ECompress.init(app).setGrade(grade).setIsSave(true).loadFile(file)
                .setListener(new ECompress.OnCompressListener() {
                    @Override
                    public void onSuccess(File f) {
                        result[0] = f;
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                }).start();
        // Read straight after start(); it is null if onFailed ran or no callback came yet.
        return result[0];
    }

    @Test
    public void shrinksBigPictureOnceAndKeepsSmallOne() throws Exception {
        File photo = jpeg("big.jpg", 2400, 1600);
        File out = compress(photo);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), bounds);
        // A 2400x1600 picture at grade 3 comes out 1080x720: the width is capped at 1080 and the
        // 3:2 ratio is kept.
        assertEquals(1080, bounds.outWidth);
        assertEquals(720, bounds.outHeight);
        assertTrue(out.length() < photo.length());

        // The cache key is the absolute path plus "#" and the grade, together with the original
        // file size.
        ImgCompressPath key = new ImgCompressPath(photo.getAbsolutePath() + "#3");
        key.setOriginalFileSize(photo.length());
        CompressCacheDB cache = new CompressCacheDB(app);
        assertTrue(cache.isExistPath(key));
        assertEquals(out.getAbsolutePath(), cache.getImageCache(key).getImgUrl());
        // another grade is compressed on its own
        BitmapFactory.decodeFile(compress(photo, 1).getPath(), bounds);
        // Grade 1 gives a width of 1920, stored apart from grade 3; compressing again at grade 3
        // then returns the same cached file.
        assertEquals(1920, bounds.outWidth);
        assertEquals(out.getAbsolutePath(), compress(photo).getAbsolutePath());

        // the same file changed on disk is compressed again, into a file of its own
        File changed = jpeg("big.jpg", 2000, 1500);
        // The path is the same but the file on disk has changed, so the cached entry does not
        // match and a new file is written.
        File again = compress(changed);
        assertNotNull(again);
        assertNotEquals(out.getAbsolutePath(), again.getAbsolutePath());

        // a picture already small enough is handed back as it is
        File small = jpeg("small.jpg", 100, 80);
        // A 100x80 picture is already small enough, so the input's own path comes back.
        assertEquals(small.getAbsolutePath(), compress(small).getAbsolutePath());
    }
}
