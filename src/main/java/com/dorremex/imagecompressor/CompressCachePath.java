/*
 * Works out and creates directories for cached files, preferring external storage and falling back
 * to a cache directory from StorageUtils. CreateCachePath makes one directory level per call, and
 * the public getters call it twice to nest a named folder under the root folder held in dirName.
 * The compression folder is computed once and kept in a static field, so initDirName only affects
 * it if called before the first getImageCompressCachePath.
 */
package com.dorremex.imagecompressor;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CompressCachePath {

    /**
     * 图片压缩框架的默认缓存路径名
     */
    private static String dirName = "welvano";
    /**
     * 图片压缩路径的二级文件夹路径
     */
    private static final String CACHE_EXTRAL_FILE_NAME_IMAGE_COMPRESS = "ECompress";
    /**
     * 图片压缩路径
     */
    private static String CACHE_EXTRAL_FILE_IMAGE_COMPRESS = "";

    /**
     * Blank, null or the text "null" keep the current name.
     */
    public static void initDirName(String name) {
        if (!isEmpty(name))
            dirName = name;
    }

    /**
     * 创建缓存路径的方法
     *
     * @param context
     * @param extralPath
     * @param name
     * @return
     */
    private static String CreateCachePath(Context context, String extralPath, String name) {
        // extralPath must already end with a separator because name is appended directly, e.g.
        // "/sdcard/" + "welvano" gives "/sdcard/welvano/".
        String path = "";
        if (isSDCardEnable()) {
            //检测是否含有额外属性的路径
            String tempPath = (isEmpty(extralPath) ? getSDCardPath() : extralPath) + name;
            File dir = new File(tempPath);
            if (!dir.exists()) {
                // If mkdirs fails, or external storage is not mounted, the whole path is replaced
                // by the StorageUtils directory for name, so any extralPath is dropped.
                boolean mkdir = dir.mkdirs();
                if (mkdir)
                    path = tempPath;
                else
                    path = StorageUtils.getCacheDirectory(context, name).getAbsolutePath();
            } else
                path = tempPath;
        } else {
            path = StorageUtils.getCacheDirectory(context, name).getAbsolutePath();
        }

        // Each result ends with a separator so it can serve as extralPath for the next level.
        return path + File.separator;
    }

    /**
     * 用外部存储路径获取图片缓存路径
     *
     * @param context
     * @return
     */
    public static String getCachePath(Context context, String dirname, String name) {
        String pathTotal = CreateCachePath(context, "", dirname);
        return CreateCachePath(context, pathTotal, name);
    }

    /**
     * 用外部存储路径获取图片缓存路径
     *
     * @param context
     * @return
     */
    public static String getCachePath(Context context, String name) {
        String pathTotal = CreateCachePath(context, "", dirName);
        return CreateCachePath(context, pathTotal, name);
    }

    private static String returnValue(Context context, String value, String name) {
        if (isEmpty(value)) {
            value = getCachePath(context, name);
        }
        return value;
    }

    /**
     * 获取系统第三方图片压缩缓存路径
     *
     * @param context
     * @return
     */
    public static String getImageCompressCachePath(Context context) {
        if (isEmpty(CACHE_EXTRAL_FILE_IMAGE_COMPRESS)) {
            //先存储到本地路径
            String pathTotal = CreateCachePath(context, context.getCacheDir().getAbsolutePath() + "/", dirName);
            String value = CreateCachePath(context, pathTotal, CACHE_EXTRAL_FILE_NAME_IMAGE_COMPRESS);
            CACHE_EXTRAL_FILE_IMAGE_COMPRESS = value;
        }
        return CACHE_EXTRAL_FILE_IMAGE_COMPRESS;
    }

    /**
     * 获取系统缓存路径，用于配置Retrofit缓存
     *
     * @param context
     * @return
     */
    public static File getRetrofitCachePath(Context context) {
        return context.getCacheDir();
    }

    private static boolean isEmpty(String str) {
        // Also treats the literal text "null" as empty.
        return str == null || "".equals(str.trim()) || "null".equals(str);
    }

    private static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
