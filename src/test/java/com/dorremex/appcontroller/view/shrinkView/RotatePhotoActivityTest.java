/*
 * Opens RotatePhotoActivity with one url and checks its PhotoView's gestures, saving and code
 * reading. open() waits until the pager's first page holds a bitmap, shown() reads scale and angle
 * from the image matrix, and touch() sends multi-pointer events and advances the looper 60 ms. One
 * test turns, double taps and saves a photo from the server, and another opens a local file. The
 * last writes QR codes and a blank picture to files and reads each through the long-press menu.
 */
package com.dorremex.appcontroller.view.shrinkView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.utils.QRCodeEncodeHelper;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RotatePhotoActivityTest extends LibTestBase {

    private static final String PHOTO = "/file/yue/ad_welcome_1.png";

    private RotatePhotoActivity activity;

    private PhotoView open(String url) {
        Intent intent = new Intent(app, RotatePhotoActivity.class).putExtra("urls", new String[]{url});
        activity = Robolectric.buildActivity(RotatePhotoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_photo);
        // The wait ends only once the drawable is a BitmapDrawable, which shown() and the width
        // check rely on.
        waitFor("photo", () -> pager.getChildCount() > 0
                && ((PhotoView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        return (PhotoView) pager.getChildAt(0);
    }

    /**
     * {scale, angle in degrees} of the picture on screen.
     */
    private static double[] shown(PhotoView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // Values 0 and 3 are scale times cos and scale times sin of the rotation, so their
        // hypotenuse is the scale and atan2 gives the angle. At scale s turned 90 degrees, v[0] is
        // 0 and v[3] is s, giving {s, 90}.
        return new double[]{Math.hypot(v[0], v[3]), Math.toDegrees(Math.atan2(v[3], v[0]))};
    }

    private static void touch(View view, long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Each pointer's id is its index. The trailing arguments set meta state 0, buttons 0,
        // precision 1 and 1, device 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    @Test
    public void rotatesAndZoomsServerPhotoThenSavesIt() throws Exception {
        PhotoView photo = open(PHOTO);
        double fit = shown(photo)[0];
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // Action bits naming pointer index 1, combined below with POINTER_DOWN and POINTER_UP for
        // the second finger.
        int second = MotionEvent.ACTION_POINTER_INDEX_MASK & (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // two fingers turn the picture by 80 degrees: it settles at 90
        long down = SystemClock.uptimeMillis();
        touch(photo, down, MotionEvent.ACTION_DOWN, x - 80, y);
        touch(photo, down, MotionEvent.ACTION_POINTER_DOWN | second, x - 80, y, x + 80, y);
        float dx = 0, dy = 0;
        for (int deg = 10; deg <= 80; deg += 10) {
            dx = (float) (80 * Math.cos(Math.toRadians(deg)));
            dy = (float) (80 * Math.sin(Math.toRadians(deg)));
            // Both fingers stay on a circle of radius 80 around the centre, so the line between
            // them turns 10 degrees each step, up to 80.
            touch(photo, down, MotionEvent.ACTION_MOVE, x - dx, y - dy, x + dx, y + dy);
        }
        touch(photo, down, MotionEvent.ACTION_POINTER_UP | second, x - dx, y - dy, x + dx, y + dy);
        touch(photo, down, MotionEvent.ACTION_UP, x - dx, y - dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(new double[]{fit, 90}, shown(photo), 0.5);

        // a double tap zooms in
        for (int tap = 0; tap < 2; tap++) {
            long t = SystemClock.uptimeMillis();
            touch(photo, t, MotionEvent.ACTION_DOWN, x, y);
            touch(photo, t, MotionEvent.ACTION_UP, x, y);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The double tap scales to 2.5 times the fitted scale, within 0.01.
        assertEquals(2.5 * fit, shown(photo)[0], 0.01);

        // save: the stand-in's picture lands in the album
        activity.findViewById(R.id.tv_save).performClick();
        waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功"));
        // The success toast carries the saved file's path on its second line; that file is read
        // back and compared with the served bytes.
        String saved = ShadowToast.getTextOfLatestToast().split("\n")[1];
        assertArrayEquals(served(PHOTO), Files.readAllBytes(new File(saved).toPath()));
    }

    /**
     * A photo under the app's data folder (its path holds the package name) is read from there.
     */
    @Test
    public void showsThePhotoInTheAppsFolderFromThere() throws Exception {
        File own = jpeg("own.jpg", 120, 90);
        assertEquals(120, ((BitmapDrawable) open(own.getPath()).getDrawable()).getBitmap().getWidth());
    }

    /**
     * Long press, "识别二维码": the toast shown, or null when the code was understood.
     */
    private String readCode(Bitmap picture) throws Exception {
        // nanoTime gives each call within a test its own file name.
        File file = new File(app.getFilesDir(), "code_crop" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoView photo = open(file.getPath());
        // Counting toasts before the menu click tells a new toast apart from one left by an
        // earlier call.
        int toasts = ShadowToast.shownToastCount();
        photo.performLongClick();
        ViewGroup items = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pop_items);
        assertEquals("识别二维码", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        return ShadowToast.shownToastCount() == toasts ? null : ShadowToast.getTextOfLatestToast();
    }

    private static Bitmap code(String content) throws Exception {
        return QRCodeEncodeHelper.createBitmap(QRCodeEncodeHelper.encode(content, BarcodeFormat.QR_CODE, 200, 200));
    }

    @Test
    public void readsCodeOnLongPress() throws Exception {
        // a card opens that user's page
        assertNull(readCode(code(QRCodeEncodeHelper.contentEncode("10001"))));
        // A card code shows no toast and starts an activity with the id as targetId.
        assertEquals("10001", shadowOf(activity).getNextStartedActivity().getStringExtra("targetId"));
        // Plain text decodes but is neither a card nor a link, so it gives 解析二维码有误, while an
        // all-white bitmap holds no code and gives 无法识别.
        assertEquals("解析二维码有误", readCode(code("hello")));
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertEquals("无法识别", readCode(blank));
    }
}
