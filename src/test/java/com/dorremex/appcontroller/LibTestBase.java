package com.dorremex.appcontroller;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.global.GlobalVar;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Random;

/**
 * The app's singletons live as long as its process; each Robolectric test is a new app (new
 * folders) in the same class loader, so they are dropped before every test. The SD card is in.
 * Pictures are scaled and compressed with Robolectric's native graphics, so they keep their pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LibTestBase extends AppTestBase {

    private static final String[] SINGLETONS = {
            "appcontroller.global.usermanager.UserInfoManger.manger", "templib.utils.EasyLinkFileUtil.manager",
            "appcontroller.utils.filedownload.FileManager.manager",
            "appcontroller.utils.filedownload.FileDownloadManager.manager",
            "appcontroller.utils.fileupload.FileUploadManager.manager", "imagecompressor.CompressDBManager.mInstance",
            "imagecompressor.CompressCachePath.CACHE_EXTRAL_FILE_IMAGE_COMPRESS"};

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String s : SINGLETONS) {
            int dot = s.lastIndexOf('.');
            Field f = Class.forName("com.dorremex." + s.substring(0, dot)).getDeclaredField(s.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, f.getType() == String.class ? "" : null);
        }
    }

    /**
     * Logs a user in the way LoginUtil does.
     */
    protected static YL_User login(String id, String grade) {
        YL_User user = new YL_User();
        user.setRefBusinessId(id);
        user.setRegName("user" + id);
        user.setUserGrade(grade);
        GlobalVar.updateUserInfo(user);
        return user;
    }

    /**
     * A JPEG of random pixels (it does not shrink much) in the app's files folder.
     */
    protected File jpeg(String name, int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        Random random = new Random(w * 31L + h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * The bytes the backend stand-in serves at a path.
     */
    protected static byte[] served(String path) throws Exception {
        try (InputStream in = new URL(GlobalVar.DATEPICIP + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
