/*
 * Resolves a picture Uri to a file path, decodes that file downscaled by a power of two to fit a
 * requested size, and encodes bitmaps to byte arrays, lowering JPEG quality until a size limit is
 * met. A null result from one step stays null through the next, since each method returns null for
 * null input.
 */
package com.dorremex.appcontroller.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 图片读取与压缩工具
 */
public class ImageCompress {

    /**
     * Uri 转文件路径：无 scheme 或 file 取路径，content 查询媒体库的 DATA 列，查不到时为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A null scheme means the Uri is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * 按目标宽高采样读取图片（横竖自动匹配），读取失败为 null
     */
    public static Bitmap getOriginImage(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so its
        // return value is not needed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outW = options.outWidth;
        int outH = options.outHeight;
        int sample = 1;
        // If the bounds pass failed, the sizes are not positive and sampling stays at 1.
        if (outW > 0 && outH > 0 && width > 0 && height > 0) {
            // compare long side with long side
            int reqLong = Math.max(width, height), reqShort = Math.min(width, height);
            int imgLong = Math.max(outW, outH), imgShort = Math.min(outW, outH);
            // The sample doubles while the halved image still covers the request on both sides.
            // Example: a 4000x3000 image asked for 1080x1920 compares 4000 with 1920 and 3000 with
            // 1080. It passes at 2 (2000 and 1500) but fails at 4 (1000), so it decodes at
            // 2000x1500.
            while (imgLong / (sample * 2) >= reqLong && imgShort / (sample * 2) >= reqShort) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG 压缩到不超过 maxKb（质量最低降到 10），bitmap 为空时返回 null
     */
    public static byte[] compressImage(Bitmap image, double maxKb) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Tries quality 100, 90 and so on down to 10, at most ten encodes. At 10 the loop stops
        // even if the output is still over maxKb.
        while (baos.size() / 1024d > maxKb && quality > 10) {
            // Reset so each attempt replaces the previous bytes instead of appending to them.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 按类型压缩：png 无损压缩一次，其他按 JPEG 压缩到不超过 maxKb
     */
    public static byte[] compressImage(Bitmap image, int maxKb, String type) {
        if (image == null) {
            return null;
        }
        // PNG ignores maxKb, and a null type takes the JPEG path.
        if ("png".equalsIgnoreCase(type)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return compressImage(image, (double) maxKb);
    }
}
