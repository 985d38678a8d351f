/*
 * Builds cache directory paths for categories such as image, radio, crash and qr, creates each
 * directory on disk and returns it with a trailing separator. Each path is made in two steps
 * through CreateCachePath: first a top-level name under a base, then the category under that. Most
 * getters use the SD card root as the base. The compressed-image, ad and rich-text getters use the
 * app's internal cache directory instead and keep their result in a static field after the first
 * call. initDirName changes the top-level name and must run before any lookup it should affect.
 */
package com.dorremex.appcontroller.global;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.SDCardUtils;
import com.dorremex.easylinkingutils.utils.StorageUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;

import java.io.File;

public class CachePathNew {

    /**
     * These are the second-level directory names, one per getter; renaming one sends that category
     * to a new directory, and nothing here moves or deletes the old one.
     */
    private static final String CACHE_EXTRAL_FILE_NAME_IAMGE = "image";
    private static final String CACHE_EXTRAL_FILE_NAME_RADIO = "radio";
    private static final String CACHE_EXTRAL_FILE_NAME_MEDIA = "media";
    private static final String CACHE_EXTRAL_FILE_NAME_IMAGE_COMPRESS = "imgcompress";
    private static final String CACHE_EXTRAL_FILE_NAME_CRASH = "crash";
    private static final String CACHE_EXTRAL_FILE_NAME_AD = "ad";
    private static final String CACHE_EXTRAL_FILE_NAME_QR = "qr";
    private static final String CACHE_EXTRAL_FILE_NAME_QR_SHOW = "qrShow";
    private static final String CACHE_EXTRAL_FILE_NAME_OCR = "tessdata";
    private static final String CACHE_EXTRAL_RICHTEXT = "richtext";
    private static final String CACHE_EXTRAL_RN_UPDATE = "rn_update";

    /**
     * A null or empty name is ignored, and "welvano" stays in use. The paths already stored by
     * getImageCompressCachePath, getADCachePath and getRichTextCachePath keep the old name, so
     * call this before those.
     */
    public static void initDirName(String dirName) {
        if (!StringUtil.isEmpty(dirName)) {
            CachePathNew.dirName = dirName;
        }
    }

    /**
     * Read on every call of the getters that go through returnValue, but only on the first call of
     * the three caching getters.
     */
    private static String dirName = "welvano";

    /**
     * fileName is appended to the base without a separator, so a non-empty extralPath must already
     * end with one. For example, "/x/cache/" + "welvano" gives "/x/cache/welvano/". If
     * there is no SD card, or mkdirs fails, the result falls back to the app cache directory for
     * fileName alone, and extralPath is dropped.
     */
    private static String CreateCachePath(Context context, String extralPath, String fileName) {
        String filePath;
        // This check decides the route: when it reports no card, extralPath is ignored even if it
        // points into internal storage, as it does for the internal-cache getters.
        if (SDCardUtils.isSDCardEnable()) {
            String fileTotal = (StringUtil.isEmpty(extralPath) ? SDCardUtils.getSDCardPath()
                    : extralPath) + fileName;
            File file = new File(fileTotal);
            if (!file.exists()) {
                boolean mkRsl = file.mkdirs();
                if (mkRsl) {
                    filePath = fileTotal;
                } else {
                    //创建失败时改用应用缓存目录
                    filePath = StorageUtils.getCacheDirectory(context, fileName)
                            .getAbsolutePath();
                }
            } else {
                filePath = fileTotal;
            }
        } else {
            filePath = StorageUtils.getCacheDirectory(context, fileName).getAbsolutePath();
        }
        // Appended in every branch, so each result can be passed straight in as the extralPath of
        // the next call.
        return filePath + File.separator;
    }


    /**
     * Here fileName is the first level in place of dirName, and extralPath is the second; fileName
     * "a" and extralPath "b" give the SD card root + "a/b/".
     */
    public static String getCachePath(Context context, String fileName, String extralPath) {
        String fileTotal = CreateCachePath(context, "", fileName);
        return CreateCachePath(context, fileTotal, extralPath);
    }

    /**
     * This builds two levels, dirName and then extraPath. With the default name and extraPath
     * "image", the result is the SD card root + "welvano/image/".
     */
    public static String getCachePath(Context context, String extraPath) {
        String fileTotal = CreateCachePath(context, "", dirName);
        return CreateCachePath(context, fileTotal, extraPath);
    }

    /**
     * Builds a path through getCachePath only when extraDIr is empty; otherwise it returns
     * extraDIr unchanged.
     */
    private static String returnValue(Context context, String extraDIr, String fileName) {
        String SGCACHE_FILE_EXTRAL_IMAGE = extraDIr;
        if (StringUtil.isEmpty(SGCACHE_FILE_EXTRAL_IMAGE))
            SGCACHE_FILE_EXTRAL_IMAGE = getCachePath(context, fileName);
        return SGCACHE_FILE_EXTRAL_IMAGE;
    }

    private static String CACHE_EXTRAL_FILE_IAMGE = "";

    /**
     * The field is passed by value and is not assigned in this class, so it stays empty; each call
     * rebuilds the path through getCachePath and checks or creates both directories again, and the
     * same holds for the other getters that use returnValue.
     */
    public static String getImageCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_IAMGE, CACHE_EXTRAL_FILE_NAME_IAMGE);
    }

    private static String CACHE_EXTRAL_FILE_RADIO = "";

    public static String getRadioCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_RADIO, CACHE_EXTRAL_FILE_NAME_RADIO);
    }

    private static String CACHE_EXTRAL_FILE_MEDIA = "";

    public static String getMediaCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_MEDIA, CACHE_EXTRAL_FILE_NAME_MEDIA);
    }

    private static String CACHE_EXTRAL_FILE_IMAGE_COMPRESS = "";

    /**
     * The result is stored on the first call, so later calls skip the disk checks and ignore any
     * later initDirName. With app cache directory "/data/x/cache" and a card present, the first
     * call yields "/data/x/cache/welvano/imgcompress/".
     */
    public static String getImageCompressCachePath(Context context) {
        if (StringUtil.isEmpty(CACHE_EXTRAL_FILE_IMAGE_COMPRESS)) {
            String fileTotal = CreateCachePath(context, context.getCacheDir().getAbsolutePath() + "/", dirName);
            CACHE_EXTRAL_FILE_IMAGE_COMPRESS = CreateCachePath(context, fileTotal, CACHE_EXTRAL_FILE_NAME_IMAGE_COMPRESS);
        }
        return CACHE_EXTRAL_FILE_IMAGE_COMPRESS;
    }

    private static String CACHE_EXTRAL_FILE_QR = "";

    public static String getQRCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_QR, CACHE_EXTRAL_FILE_NAME_QR);
    }


    private static String CACHE_EXTRAL_FILE_QR_SHOW = "";

    public static String getQRShowCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_QR_SHOW, CACHE_EXTRAL_FILE_NAME_QR_SHOW);
    }

    private static String CACHE_EXTRAL_FILE_CRASH = "";

    public static String getCrashCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_CRASH, CACHE_EXTRAL_FILE_NAME_CRASH);
    }

    private static String CACHE_EXTRAL_FILE_OCR = "";

    public static String getOCRPath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_OCR, CACHE_EXTRAL_FILE_NAME_OCR);
    }


    private static String CACHE_EXTRAL_FILE_AD = "";

    public static String getADCachePath(Context context) {
        if (StringUtil.isEmpty(CACHE_EXTRAL_FILE_AD)) {
            String fileTotal = CreateCachePath(context, context.getCacheDir().getAbsolutePath() + "/", dirName);
            CACHE_EXTRAL_FILE_AD = CreateCachePath(context, fileTotal, CACHE_EXTRAL_FILE_NAME_AD);
        }
        return CACHE_EXTRAL_FILE_AD;
    }

    private static String CACHE_EXTRAL_FILE_RICHTEXT = "";


    public static String getRichTextCachePath(Context context) {
        if (StringUtil.isEmpty(CACHE_EXTRAL_FILE_RICHTEXT)) {
            String fileTotal = CreateCachePath(context, context.getCacheDir().getAbsolutePath() + "/", dirName);
            CACHE_EXTRAL_FILE_RICHTEXT = CreateCachePath(context, fileTotal, CACHE_EXTRAL_RICHTEXT);
        }
        return CACHE_EXTRAL_FILE_RICHTEXT;
    }


    private static String CACHE_EXTRAL_FILE_RN_UPDATE = "";


    public static String getRNUpdateCachePath(Context context) {
        return returnValue(context, CACHE_EXTRAL_FILE_RN_UPDATE, CACHE_EXTRAL_RN_UPDATE);

    }

    /**
     * Returns the context's cache directory itself as a File, without dirName, the SD card check
     * or the trailing separator the other getters add.
     */
    public static File getRetrofitCachePath(Context context){
        return context.getCacheDir();
    }
}
