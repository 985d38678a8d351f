package com.dorremex.imagecompressor;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Fallback cache folders for CompressCachePath: the app's external cache dir when external storage
 * is mounted and usable, otherwise the internal cache dir.
 */
class StorageUtils {

    /**
     * Returns (and creates) the folder name inside the app cache directory. If the sub folder
     * cannot be made, the cache directory itself is returned.
     */
    static File getCacheDirectory(Context context, String name) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            // some devices report no cache dir while the package is being set up
            cacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        if (name == null || name.trim().length() == 0)
            return cacheDir;
        File dir = new File(cacheDir, name);
        if (dir.exists() || dir.mkdirs())
            return dir;
        return cacheDir;
    }
}
