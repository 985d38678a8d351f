/*
 * Reads the display width and status bar height from an Activity, and draws a clipped region of
 * its window into a new bitmap.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕相关
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 状态栏高度（px）：取窗口可见区域的顶端，取不到时读系统的 status_bar_height
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A visible frame whose top is 0 falls back to the system dimen. If that resource is
        // missing, the result is 0.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 截取当前窗口中 (x, y) 起宽 width 高 height 的区域，超出窗口的部分被裁掉；失败返回 null
     */
    public static Bitmap screenshot(Activity activity, int x, int y, int width, int height) {
        try {
            View decorView = activity.getWindow().getDecorView();
            int viewWidth = decorView.getWidth();
            int viewHeight = decorView.getHeight();
            // A decor view that has not been laid out yet has no size to draw.
            if (viewWidth <= 0 || viewHeight <= 0) {
                return null;
            }
            int left = Math.max(0, x);
            int top = Math.max(0, y);
            // Negative x or y is clamped to 0 without shrinking the size. With a 1080x1920 window,
            // (-20, 100, 2000, 500) gives left 0, top 100, w 1080, h 500.
            int w = Math.min(width, viewWidth - left);
            int h = Math.min(height, viewHeight - top);
            if (w <= 0 || h <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting the canvas puts the region's top-left at the bitmap origin; anything drawn
            // outside the bitmap is discarded.
            canvas.translate(-left, -top);
            decorView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
