package com.dorremex.appcontroller.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按扩展名取文件的 MIME 类型，用于打开文件
 */
public class MimeTypeUtils {

    /**
     * 聊天里常收发的文件类型；表里没有的再问系统
     */
    private static final Map<String, String> MIME_TABLE = new HashMap<>();

    static {
        MIME_TABLE.put("txt", "text/plain");
        MIME_TABLE.put("htm", "text/html");
        MIME_TABLE.put("html", "text/html");
        MIME_TABLE.put("xml", "text/xml");
        MIME_TABLE.put("pdf", "application/pdf");
        MIME_TABLE.put("doc", "application/msword");
        MIME_TABLE.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TABLE.put("xls", "application/vnd.ms-excel");
        MIME_TABLE.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TABLE.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TABLE.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TABLE.put("zip", "application/zip");
        MIME_TABLE.put("rar", "application/x-rar-compressed");
        MIME_TABLE.put("apk", "application/vnd.android.package-archive");
        MIME_TABLE.put("jpg", "image/jpeg");
        MIME_TABLE.put("jpeg", "image/jpeg");
        MIME_TABLE.put("png", "image/png");
        MIME_TABLE.put("gif", "image/gif");
        MIME_TABLE.put("bmp", "image/bmp");
        MIME_TABLE.put("mp3", "audio/mpeg");
        MIME_TABLE.put("amr", "audio/amr");
        MIME_TABLE.put("wav", "audio/x-wav");
        MIME_TABLE.put("mp4", "video/mp4");
        MIME_TABLE.put("3gp", "video/3gpp");
        MIME_TABLE.put("avi", "video/x-msvideo");
    }

    private MimeTypeUtils() {
    }

    /**
     * 未知的类型返回通配类型，让系统列出所有应用
     */
    public static String getMIMEType(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, as in "README", or a trailing dot, as in "notes.", leaves no extension.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Only the text after the last dot counts, so "a.tar.gz" looks up "gz". Locale.US keeps
        // the lowercasing independent of the device language, so "Photo.JPG" always becomes "jpg".
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = MIME_TABLE.get(ext);
        if (type == null) {
            // Entries in the table win over the system map for the same extension.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }
}
