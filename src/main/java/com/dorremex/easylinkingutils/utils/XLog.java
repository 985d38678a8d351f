/*
 * Sends error and warning lines to logcat, using the default tag when none is given.
 */
package com.dorremex.easylinkingutils.utils;

import android.util.Log;

/**
 * 日志工具，输出到 logcat
 */
public class XLog {
    private static final String TAG = "XLog";
    private static final String LINE = "------------------------------------------------------------";

    private XLog() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 异常带上堆栈，其它对象输出 toString
     */
    public static void e(Object msg) {
        e(TAG, msg);
    }

    /**
     * msg 可以是任何对象，例如数字、异常
     */
    public static void e(String tag, Object msg) {
        if (tag == null) {
            tag = TAG;
        }
        if (msg instanceof Throwable) {
            Throwable t = (Throwable) msg;
            // The Throwable is passed as the third argument so that logcat prints its stack trace;
            // a null message prints as "null".
            Log.e(tag, String.valueOf(t.getMessage()), t);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        // w falls back to the default tag on a null tag, the same way e does.
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    /**
     * 输出一条分隔线
     */
    public static void eLine() {
        Log.e(TAG, LINE);
    }
}
