/*
 * Measures, formats, tests, deletes and copies files. getFileSize recurses through folders.
 * deleteFiles recurses to empty a folder and reports whether every delete worked. copyAssets walks
 * the assets tree through copyAssetPath, creating a folder for each entry that lists children and
 * streaming every other entry into a file.
 */
package com.dorremex.easylinkingutils.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 文件大小（字节）；文件夹为其中所有文件之和，不存在时为 0
     */
    public static long getFileSize(File file) {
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
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转成 B、KB、MB、GB，保留两位小数，例如 1536 得到 "1.50KB"
     */
    public static String FormetFileSize(long fileS) {
        // DecimalFormat uses the symbols of the default locale, so the decimal mark may be a
        // comma, and it rounds half-even.
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS <= 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1024L * 1024) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1024L * 1024 * 1024) {
            return df.format((double) fileS / (1024 * 1024)) + "MB";
        } else {
            // GB is the largest unit, so 5 * 1024^3 bytes gives "5.00GB" and larger sizes keep
            // counting in GB; 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
            return df.format((double) fileS / (1024 * 1024 * 1024)) + "GB";
        }
    }

    public static boolean isFileExists(String filePath) {
        return !StringUtil.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 删除文件；是文件夹时清空其中的所有内容（文件夹本身保留）。
     *
     * @return 全部删除成功（或本来就不存在）返回 true
     */
    public static boolean deleteFiles(File file) {
        if (file == null) {
            return false;
        }
        // A missing file counts as success; only a null argument returns false.
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return file.delete();
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A subfolder is emptied first because File.delete fails on a non-empty
                    // directory; && skips deleting it when emptying failed, and ok stays false
                    // once any delete has failed.
                    ok &= deleteFiles(child) && child.delete();
                } else {
                    ok &= child.delete();
                }
            }
        }
        return ok;
    }

    /**
     * 把 assets 下的 assetDir 文件夹（连同子文件夹）复制到 destDir/assetDir，
     * assetDir 为 "" 时复制整个 assets 到 destDir。
     */
    public static void copyAssets(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        // With assetDir "web" and destDir "/x", assets/web/a.html is copied to /x/web/a.html; an
        // empty assetDir copies the whole assets root into /x. An IOException is logged, not
        // rethrown, so a copy can stop partway.
        File target = StringUtil.isEmpty(assetDir) ? new File(destDir) : new File(destDir, assetDir);
        try {
            copyAssetPath(assets, assetDir == null ? "" : assetDir, target);
        } catch (IOException e) {
            XLog.e(e);
        }
    }

    private static void copyAssetPath(AssetManager assets, String assetPath, File target) throws IOException {
        // assets.list returns the children of a folder and an empty array for a file, so a
        // non-empty result means the entry is a folder.
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            // 文件夹
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("can not create " + target);
            }
            for (String child : children) {
                // At the root the child name is the whole path; below it, names are joined with
                // "/", the separator that asset paths use.
                String childPath = assetPath.length() == 0 ? child : assetPath + "/" + child;
                copyAssetPath(assets, childPath, new File(target, child));
            }
            return;
        }
        // 文件（空文件夹 list 也为空，打开失败时跳过）
        InputStream in;
        try {
            in = assets.open(assetPath);
        } catch (IOException e) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
