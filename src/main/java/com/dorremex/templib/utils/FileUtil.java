/*
 * File helpers on java.io: locating the external storage root, testing for a file, creating an
 * empty file, copying or moving one, and deleting a file or a folder tree. The methods share no
 * state; createFile and copyFile report failures as IOException, while delete ignores what
 * File.delete returns.
 */
package com.dorremex.templib.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作，EasyLinkFileUtil 的父类
 */
public class FileUtil {

    public FileUtil() {
    }

    /**
     * SD 卡根目录（不以分隔符结尾），没有挂载时为 null
     */
    public String getSdCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public boolean isFileExists(String dir, String fileName) {
        // A null dir or name counts as absent, so the call returns false rather than building a
        // path.
        if (dir == null || fileName == null) {
            return false;
        }
        return new File(dir, fileName).exists();
    }

    /**
     * 在 dir 中新建一个空文件（文件夹不存在时先创建，已有同名文件时替换）
     */
    public File createFile(String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("无法创建文件夹 " + dir);
        }
        File file = new File(folder, fileName);
        // An existing file is deleted first because createNewFile refuses to replace one; this way
        // the returned file is empty.
        if (file.exists() && !file.delete()) {
            throw new IOException("无法替换文件 " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("无法创建文件 " + file);
        }
        return file;
    }

    /**
     * 复制文件，目标的文件夹不存在时先创建
     *
     * @param deleteSource true 时复制完删除源文件（即移动）
     */
    public void copyFile(String sourcePath, String targetPath, boolean deleteSource) throws Exception {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            throw new IOException("文件不存在 " + sourcePath);
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // A bare file name has no parent, so a folder is created only when the path names one.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建文件夹 " + parent);
        }
        InputStream in = new FileInputStream(source);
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
        // Reached only after both streams close, so a failed copy throws before this and keeps the
        // source; the delete result is ignored.
        if (deleteSource) {
            source.delete();
        }
    }

    /**
     * 删除文件或整个文件夹
     */
    public void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete removes a folder only once it is empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
