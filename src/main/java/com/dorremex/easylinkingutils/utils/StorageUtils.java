/*
 * Returns a named subfolder of the app's internal cache directory, creating it on demand.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用自己的存储目录
 */
public class StorageUtils {

    private StorageUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 应用缓存目录下的 dirName 子目录（不存在时创建）；创建失败时返回缓存目录本身
     */
    public static File getCacheDirectory(Context context, String dirName) {
        File cacheDir = context.getCacheDir();
        // A null or empty name, or a failed mkdirs, falls back to the cache directory itself, so
        // the method does not return null for these cases.
        if (StringUtil.isEmpty(dirName)) {
            return cacheDir;
        }
        File dir = new File(cacheDir, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return cacheDir;
        }
        return dir;
    }
}
