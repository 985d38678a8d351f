/*
 * Extracts a zip archive into a folder by streaming each entry through ZipInputStream, creating
 * directories as needed and checking each entry's path against the output folder first.
 */
package com.dorremex.easylinkingutils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包
 */
public class ZipUtils {

    private ZipUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 把 zip 文件解压到 outPathString 文件夹（保留目录结构，已有的同名文件被覆盖）
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("can not create " + outDir);
        }
        // The trailing separator makes the prefix test exact: without it, an output folder /a/out
        // would also match /a/output/x.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Canonical paths resolve "..", so an entry such as "../x" falls outside
                // outCanonical and stops the whole extraction with an IOException; files already
                // written stay in place.
                File target = new File(outDir, entry.getName());
                // 不允许解压到目标文件夹以外（例如 "../x"）
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) {
                        throw new IOException("can not create " + target);
                    }
                    continue;
                }
                // Parent folders are created here because an archive may list a file without a
                // separate directory entry for its folder.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("can not create " + parent);
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // and getNextEntry then moves on; the same buffer is reused for every entry.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
