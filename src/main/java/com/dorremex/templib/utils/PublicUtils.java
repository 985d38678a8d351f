/*
 * Static helpers for turning dp and sp into pixels, reading screen, action bar and status bar
 * sizes, judging whether cached user info is older than a day, formatting the span between two
 * millisecond timestamps, and finding every place a key occurs in a text. None keeps state; the
 * private constructor throws, so the class is used only through its static methods.
 */
package com.dorremex.templib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 常用的尺寸、时间和文字工具
 */
public class PublicUtils {

    /**
     * 用户信息缓存的有效期：超过一天重新获取
     */
    private static final long USER_INFO_EXPIRE = 24L * 60 * 60 * 1000;

    private PublicUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives
        // 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 主题中 ActionBar 的高度（像素），没有定义时为 0
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        // An app-level actionBarSize attribute is tried first so an app or support theme value
        // wins, with the platform attribute as fallback.
        int attr = activity.getResources().getIdentifier("actionBarSize", "attr", activity.getPackageName());
        if ((attr != 0 && activity.getTheme().resolveAttribute(attr, tv, true))
                || activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to the top of the window's visible frame when the system dimension cannot be
        // found.
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 用户信息是否需要重新获取：updateTime（毫秒时间戳，或 yyyy-MM-dd HH:mm:ss）
     * 距今超过一天，或者无法识别时返回 true
     */
    public static boolean checkTimeForUpdateUserInfo(String updateTime) {
        if (updateTime == null) {
            return true;
        }
        String time = updateTime.trim();
        long millis;
        try {
            // A plain number is taken as milliseconds; anything else is tried as a date in the
            // device's default time zone.
            millis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e1) {
                return true;
            }
        }
        long now = System.currentTimeMillis();
        // 时间在将来（本机时间被改过）也重新获取
        return millis > now || now - millis > USER_INFO_EXPIRE;
    }

    /**
     * 两个毫秒时间戳之间的时长，不到一小时为 "mm:ss"，否则 "HH:mm:ss"；无法识别时为 "00:00"
     */
    public static String longToFormatTime4(String startTime, String stopTime) {
        long seconds;
        try {
            // Example: start 1000, stop 3725000 gives 3724 seconds, so 1 hour 2 minutes 4 seconds,
            // printed 01:02:04; a negative span or unparsable input becomes 0 and prints 00:00.
            seconds = Math.max(0, (Long.parseLong(stopTime.trim()) - Long.parseLong(startTime.trim())) / 1000);
        } catch (Exception e) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * text 中每处 key 的起止位置，按 [开始, 结束) 成对排列，例如 ("ab", "abcab") 得到 [0, 2, 3, 5]
     */
    public static ArrayList<Integer> searchTextFromString(String key, String text) {
        ArrayList<Integer> positions = new ArrayList<>();
        if (key == null || key.length() == 0 || text == null) {
            return positions;
        }
        int from = 0;
        int index;
        while ((index = text.indexOf(key, from)) != -1) {
            positions.add(index);
            positions.add(index + key.length());
            // Searching resumes after the match, so overlaps are not counted: key aa in aaa yields
            // only [0, 2].
            from = index + key.length();
        }
        return positions;
    }
}
