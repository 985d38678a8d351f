/*
 * Queries MediaStore images on a background thread and groups them by bucket. initialized reads
 * the gif flag, shows a loading state and starts a named thread that calls loadDirectories.
 * Success ends with hideLoading then showPhotosView; a SecurityException ends with hideLoading
 * then showError. loadDirectories walks the cursor newest first and skips rows whose file is
 * missing. It adds each remaining photo both to the synthetic all-photos directory and to its
 * bucket's directory.
 */
package com.dorremex.appcontroller.view.PickPhoto.presenters;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.PickPhoto.model.PhotoDirectory;
import com.dorremex.appcontroller.view.PickPhoto.views.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从 MediaStore 读取本机图片并按相册分组；第一个相册是“全部图片”。
 * 在后台线程查询，结果回到 UI 线程交给 {@link PhotoView#showPhotosView(List)}。
 */
public class PhotoPresenterImpl {

    public static final String ALL_PHOTOS_ID = "ALL";
    public static final String ALL_PHOTOS_NAME = "全部图片";

    private Activity activity;
    private PhotoView photoView;

    public PhotoPresenterImpl(Activity activity, PhotoView photoView) {
        this.activity = activity;
        this.photoView = photoView;
    }

    /**
     * 按打开选图界面时的参数（是否含 gif）开始加载
     */
    public void initialized(Bundle bundle) {
        // A null bundle means gifs are excluded.
        final boolean showGif = bundle != null && bundle.getBoolean(PickConfig.EXTRA_SHOW_GIF, false);
        photoView.showLoading("正在加载图片...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<PhotoDirectory> directories = loadDirectories(showGif);
                    // PhotoView calls must run on the UI thread, so both outcomes are posted back
                    // with runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoView.hideLoading();
                            photoView.showPhotosView(directories);
                        }
                    });
                } catch (final SecurityException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoView.hideLoading();
                            photoView.showError("没有读取相册的权限");
                        }
                    });
                }
            }
        }, "PhotoPresenter").start();
    }

    /**
     * 查询图片，按添加时间倒序，按所在相册分组
     */
    List<PhotoDirectory> loadDirectories(boolean showGif) {
        PhotoDirectory all = new PhotoDirectory();
        all.setId(ALL_PHOTOS_ID);
        all.setName(ALL_PHOTOS_NAME);
        Map<String, PhotoDirectory> buckets = new LinkedHashMap<>();

        ContentResolver resolver = activity.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // The number of placeholders matches the arguments below: two without gif, three with it.
        // With showGif false the clause reads (mime_type=? or mime_type=?), bound to jpeg and png.
        String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?"
                + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "") + ")";
        String[] selectionArgs = showGif
                ? new String[]{"image/jpeg", "image/png", "image/gif"}
                : new String[]{"image/jpeg", "image/png"};
        // Sorting by DATE_ADDED descending, together with adding rows in cursor order, keeps every
        // directory newest first. A null cursor leaves only an empty all-photos directory.
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Empty paths and files no longer on disk are skipped, so no thumbnail points
                    // at a missing file.
                    if (path == null || path.length() == 0 || !new File(path).exists()) {
                        continue;
                    }
                    if (bucketId == null) {
                        // Without a bucket id, the parent directory path becomes the key;
                        // String.valueOf turns a null parent into the text null.
                        bucketId = String.valueOf(new File(path).getParent());
                    }
                    PhotoDirectory directory = buckets.get(bucketId);
                    if (directory == null) {
                        directory = new PhotoDirectory();
                        directory.setId(bucketId);
                        // Without a bucket name, the parent folder's name is shown instead.
                        directory.setName(name != null ? name : new File(path).getParentFile().getName());
                        // The cover is set only when the bucket is first created, so it is the
                        // bucket's newest photo.
                        directory.setCoverPath(path);
                        buckets.put(bucketId, directory);
                    }
                    directory.addPhoto(id, path);
                    all.addPhoto(id, path);
                }
            } finally {
                // The cursor is closed even if a column lookup throws.
                cursor.close();
            }
        }
        // With no photos, the all-photos directory keeps a null cover.
        if (all.getPhotos().size() > 0) {
            all.setCoverPath(all.getPhotos().get(0).getPath());
        }
        List<PhotoDirectory> directories = new ArrayList<>();
        directories.add(all);
        // LinkedHashMap keeps buckets in the order their newest photo appeared, so albums with
        // recent images come first.
        directories.addAll(buckets.values());
        return directories;
    }
}
