package com.dorremex.imagecompressor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.dorremex.imagecompressor.CompressCacheDB;
import com.dorremex.imagecompressor.CompressCachePath;
import com.dorremex.imagecompressor.bean.ImgCompressPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compressor:
 * <pre>
 * ECompress.init(context).setGrade(3).setIsSave(true).loadFile(file).setListener(l).start();
 * </pre>
 * start() works on the calling thread and calls the listener before it returns (callers read the
 * result right after start()). The picture is scaled so that its longer side fits the grade's
 * limit and written as JPEG into CompressCachePath.getImageCompressCachePath. A picture that is
 * already within the limit in both size and bytes is handed back as it is.
 * <p>
 * With setIsSave(true) the result is kept in CompressCacheDB under the original path with the grade
 * ("path#grade") and size, so compressing the same unchanged file at the same grade again returns
 * the earlier output while that file exists.
 */
public class ECompress {

    /**
     * 压缩等级：1 轻度，2 中度，3 高度
     */
    public static final int GRADE_LOW = 1;
    public static final int GRADE_MIDDLE = 2;
    public static final int GRADE_HIGH = 3;

    // per grade (index = grade - 1): longest side in px, JPEG quality, size kept as is in bytes
    private static final int[] MAX_SIDE = {1920, 1440, 1080};
    private static final int[] QUALITY = {90, 80, 70};
    private static final long[] KEEP_SIZE = {500 * 1024, 300 * 1024, 150 * 1024};

    private Context mContext;
    private int mGrade = GRADE_HIGH;
    private boolean mIsSave;
    private File mFile;
    private OnCompressListener mListener;

    private ECompress(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ECompress init(Context context) {
        return new ECompress(context);
    }

    /**
     * 1..3，越大压得越狠；超出范围的取最近的一级
     */
    public ECompress setGrade(int grade) {
        mGrade = Math.max(GRADE_LOW, Math.min(GRADE_HIGH, grade));
        return this;
    }

    /**
     * 是否记录到压缩缓存数据库
     */
    public ECompress setIsSave(boolean isSave) {
        mIsSave = isSave;
        return this;
    }

    public ECompress loadFile(File file) {
        mFile = file;
        return this;
    }

    public ECompress setListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 开始压缩（同步）
     */
    public void start() {
        if (mFile == null || !mFile.isFile()) {
            onFailed("file not exists: " + mFile);
            return;
        }
        File result = null;
        try {
            ImgCompressPath key = new ImgCompressPath(mFile.getAbsolutePath() + "#" + mGrade);
            key.setOriginalFileSize(mFile.length());
            CompressCacheDB cacheDB = null;
            if (mIsSave) {
                cacheDB = new CompressCacheDB(mContext);
                if (cacheDB.isExistPath(key)) {
                    File cached = new File(cacheDB.getImageCache(key).getImgUrl());
                    if (cached.isFile() && cached.length() > 0)
                        result = cached;
                }
            }
            if (result == null) {
                result = compress();
                if (cacheDB != null) {
                    String name = mFile.getName();
                    int dot = name.lastIndexOf('.');
                    key.setOriginalFileName(name);
                    key.setSuffix(dot >= 0 ? name.substring(dot) : "");
                    key.setImgUrl(result.getAbsolutePath());
                    try {
                        cacheDB.addImageCache(key);
                    } catch (Exception e) {
                        // the picture is compressed; only the cache entry is lost
                        Log.e("ECompress", "addImageCache: " + e.getMessage());
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            onFailed("out of memory: " + e.getMessage());
            return;
        } catch (Exception e) {
            onFailed(e.getClass().getSimpleName() + ": " + e.getMessage());
            return;
        }
        // outside the try, so an exception in the listener is not reported as a failed compress
        onSuccess(result);
    }

    /**
     * @return the compressed file, or the original when nothing needs doing
     */
    private File compress() throws IOException {
        int index = mGrade - 1;
        int maxSide = MAX_SIDE[index];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0)
            throw new IOException("not an image: " + mFile.getAbsolutePath());
        int degree = readDegree(mFile.getAbsolutePath());
        if (Math.max(width, height) <= maxSide && mFile.length() <= KEEP_SIZE[index] && degree == 0) {
            return mFile;
        }

        // decode at the largest power of two that still keeps the long side >= maxSide
        int sampleSize = 1;
        while (Math.max(width, height) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        if (bitmap == null)
            throw new IOException("decode failed: " + mFile.getAbsolutePath());

        float scale = 1f;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > maxSide) {
            scale = maxSide * 1f / longSide;
        }
        if (scale < 1f || degree != 0) {
            Matrix matrix = new Matrix();
            if (scale < 1f)
                matrix.postScale(scale, scale);
            if (degree != 0)
                matrix.postRotate(degree);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File out = new File(CompressCachePath.getImageCompressCachePath(mContext), outName());
        FileOutputStream fos = new FileOutputStream(out);
        boolean written = false;
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[index], fos))
                throw new IOException("compress failed: " + mFile.getAbsolutePath());
            fos.flush();
            written = true;
        } finally {
            fos.close();
            bitmap.recycle();
            // no half-written file is left behind
            if (!written)
                out.delete();
        }
        return out;
    }

    /**
     * Same source (path, size, grade) gives the same name, so a repeated compress overwrites its
     * earlier output instead of piling up files.
     */
    private String outName() {
        String source = mFile.getAbsolutePath() + "_" + mFile.length() + "_" + mFile.lastModified() + "_" + mGrade;
        return "ECompress_" + Integer.toHexString(source.hashCode()) + ".jpg";
    }

    /**
     * EXIF rotation of a camera picture, in degrees
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private void onSuccess(File file) {
        if (mListener != null)
            mListener.onSuccess(file);
    }

    private void onFailed(String msg) {
        if (mListener != null)
            mListener.onFailed(msg);
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onFailed(String msg);
    }
}
