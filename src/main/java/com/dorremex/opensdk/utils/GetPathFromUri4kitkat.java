/*
 * Resolves a content, file or document Uri to a filesystem path. getPath branches on the kind of
 * Uri: external-storage documents are mapped onto the external storage directory, while downloads
 * and media documents become a content Uri plus a selection. getDataColumn then queries that for
 * the _data column. Plain content Uris are queried directly, and file Uris return their path.
 */
package com.dorremex.opensdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri from a picker into a file path. Handles file:// uris, content:// uris of the media
 * store, and (from KitKat) the document uris of the external-storage, downloads and media
 * providers. Returns null when the Uri has no file behind it.
 */
public class GetPathFromUri4kitkat {

    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        if (context == null || uri == null)
            return null;

        // DocumentsContract exists only from KitKat on, so this check guards the document branch,
        // which the NewApi suppression relies on.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isExternalStorageDocument(uri)) {
                // "primary:DCIM/a.jpg"
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // Example: docId primary:DCIM/a.jpg gives the external storage directory
                    // followed by /DCIM/a.jpg, and a bare primary gives the directory itself.
                    // Non-primary volumes fall through to null.
                    return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
                }
            } else if (isDownloadsDocument(uri)) {
                // newer systems give "raw:/storage/..." instead of a number
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // "image:1234"
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Types other than image, video and audio are looked up in the general
                    // external files table.
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // Without an id after the colon there is no row to select.
                if (split.length < 2)
                    return null;
                final String selection = MediaStore.MediaColumns._ID + "=?";
                final String[] selectionArgs = new String[]{split[1]};
                // Example: image:1234 queries the images table with _id=1234.
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File Uris are returned without any query.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the row the uri (and selection) points at.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider lacks the column, and that falls
                // through to null.
                if (columnIndex >= 0)
                    return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // provider without a _data column
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * These three checks compare the authority exactly, so a null authority returns false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
