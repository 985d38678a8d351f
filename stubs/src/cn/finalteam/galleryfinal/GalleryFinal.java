// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal). The real openCrop shows an
// interactive crop screen; this working replacement crops without asking: it takes the centred
// region with the configured aspect (square for cropSquare, cropWidth:cropHeight when both are
// set, else the whole picture), scales it down to cropWidth x cropHeight when those are smaller,
// writes a new JPEG next to the source (or in the temp dir) and reports it to the callback on the
// main thread.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo crop entry point.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void openCrop(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        openCrop(requestCode, null, photoPath, callback);
    }

    public static void openCrop(final int requestCode, FunctionConfig config, String photoPath,
                                final OnHanlderResultCallback callback) {
        String error = null;
        PhotoInfo result = null;
        try {
            result = crop(config, photoPath);
            if (result == null) {
                error = "图片不存在";
            }
        } catch (Exception e) {
            error = "裁剪失败";
        }
        final String errorMsg = error;
        final PhotoInfo photo = result;
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (photo != null) {
                    List<PhotoInfo> list = new ArrayList<>();
                    list.add(photo);
                    callback.onHanlderSuccess(requestCode, list);
                } else {
                    callback.onHanlderFailure(requestCode, errorMsg);
                }
            }
        });
    }

    private static PhotoInfo crop(FunctionConfig config, String photoPath) throws Exception {
        if (photoPath == null) return null;
        File src = new File(photoPath);
        if (!src.isFile()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap == null) return null;

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = h;
        int outW = 0, outH = 0;
        if (config != null) {
            if (config.isCropSquare()) {
                cw = ch = Math.min(w, h);
            } else if (config.getCropWidth() > 0 && config.getCropHeight() > 0) {
                // largest centred region with the wanted aspect
                float aspect = config.getCropWidth() / (float) config.getCropHeight();
                if (w / (float) h > aspect) {
                    cw = Math.max(1, Math.round(h * aspect));
                } else {
                    ch = Math.max(1, Math.round(w / aspect));
                }
                outW = config.getCropWidth();
                outH = config.getCropHeight();
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (outW > 0 && outH > 0 && outW < cw) {
            cropped = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        }

        File out = outputFile(src);
        FileOutputStream fos = new FileOutputStream(out);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
        }
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(out.getAbsolutePath());
        return info;
    }

    private static File outputFile(File src) {
        String name = "crop_" + System.currentTimeMillis() + ".jpg";
        File dir = src.getParentFile();
        if (dir == null || !dir.canWrite()) {
            dir = new File(System.getProperty("java.io.tmpdir", "/tmp"));
        }
        return new File(dir, name);
    }
}
