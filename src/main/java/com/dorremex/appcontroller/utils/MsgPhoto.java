/*
 * Launches the system camera or the gallery picker for an image. The result comes back to the
 * activity's onActivityResult under request code 200 for camera or 201 for album, and the caller
 * must handle it there.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 获取图片工具
 */
public class MsgPhoto {
	// 从相机获取图片
	public void getImageFromCamera(Activity activity) {
		// 判断SD卡是否已经挂载(已经插入SD卡)
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// No EXTRA_OUTPUT is set, so camera apps return only a small thumbnail in the result
			// extras.
			activity.startActivityForResult(getImageByCamera, 200);
		} else
			Toast.makeText(activity.getApplicationContext(), "请确认已经插入SD卡", 1)
					.show();
	}

	// 从相册获取图片
	public void getImageFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 201);
	}
}
