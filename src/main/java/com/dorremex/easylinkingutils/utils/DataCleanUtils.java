/*
 * Empties or removes app storage and measures it. Each clean method resolves one directory from
 * the Context and hands it to deleteFilesByDirectory, which deletes the directory's children
 * through the recursive deleteFolderFile but keeps the directory itself. getCacheSize adds up file
 * lengths with getFolderSize and formats the total with getFormatSize.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清理应用的缓存和数据
 */
public class DataCleanUtils {

    private DataCleanUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 清除内部缓存 /data/data/包名/cache 中的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除 /data/data/包名/files 中的内容
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部缓存 /sdcard/Android/data/包名/cache 中的内容
     */
    public static void cleanExternalCache(Context context) {
        // Skipped unless external storage is mounted; getExternalCacheDir can still return null,
        // and deleteFilesByDirectory ignores null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 按名字删除应用的数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * 清除 WebView 的缓存目录（app_webview 和 cache 下的 webview 缓存）
     */
    public static void cleanWebDir(Context context) {
        // getDir creates app_webview if it is missing, so this can leave an empty folder behind;
        // the two cache subfolders are emptied only if they exist.
        deleteFilesByDirectory(context.getDir("webview", Context.MODE_PRIVATE));
        File cacheDir = context.getCacheDir();
        deleteFilesByDirectory(new File(cacheDir, "webviewCache"));
        deleteFilesByDirectory(new File(cacheDir, "org.chromium.android_webview"));
    }

    /**
     * 删除 filePath 文件夹中的所有内容；deleteThisPath 为 true 时连它本身一起删除。
     * filePath 是文件时，deleteThisPath 为 true 才删除它。
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath, Context context) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        deleteFolderFile(new File(filePath), deleteThisPath);
    }

    private static void deleteFolderFile(File file, boolean deleteThisPath) {
        if (!file.exists()) {
            return;
        }
        // Children are deleted whatever deleteThisPath says, because the flag only decides the
        // path itself; listFiles returns null on an I/O error, and then the children are skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child, true);
                }
            }
        }
        if (deleteThisPath) {
            // File.delete fails on a directory that still has entries, so a child that could not
            // be removed keeps its parent in place; the result is not checked.
            file.delete();
        }
    }

    /**
     * 文件夹（或文件）的大小，单位字节；不存在时为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 文件夹大小，格式化后的文字
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 字节数格式化为 B、KB、MB、GB、TB，保留两位小数，例如 2048 得到 "2.00KB"
     */
    public static String getFormatSize(double size) {
        // Below 1024 the value is rounded to whole bytes and negatives become 0, so 512.6 gives
        // "513B".
        if (size < 1024) {
            return new BigDecimal(Math.max(size, 0)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        // Each pass divides by 1024 and moves up one unit, stopping at TB: 1572864 bytes gives
        // 1536 KB, then 1.5 MB, so "1.50MB"; 2048 TB stays "2048.00TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Double.toString gives BigDecimal the shortest decimal form of the value, not the exact
        // binary expansion of the double, before it rounds half up.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 清空文件夹中的文件和子文件夹，文件夹本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] children = directory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child, true);
                }
            }
        }
    }
}
