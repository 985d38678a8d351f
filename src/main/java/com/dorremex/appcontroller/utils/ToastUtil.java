/*
 * Shows short messages through one shared Toast built on the application context held by
 * BaseApplication. The first call creates it; later calls only swap its text and duration and show
 * it again, so a new message replaces the current one instead of queuing behind it. The Activity
 * overload does this work through runOnUiThread, and destory drops the cached instance.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;
import android.widget.Toast;

import com.dorremex.appcontroller.base.app.BaseApplication;

/**
 * 吐司
 */
public class ToastUtil {

    private static Toast mToast = null;

    /**
     * 弹出toast消息
     *
     * @param msg     要显示的信息
     */
    public static void makeText( CharSequence msg) {
        if (msg != null) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.bsnContext.get(), msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }

    /**
     * 弹出toast消息
     *
     * @param msg     要显示的信息
     */
    public static void makeText(String msg) {
        if (msg != null) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.bsnContext.get(), msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }

    /**
     * 子线程中用的toast
     *
     * @param activity
     * @param message
     */
    public static void makeText(final Activity activity, final String message) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(BaseApplication.bsnContext.get(), message, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(message);
                        // Only a reused Toast gets a length-based duration, with 20 characters or
                        // more switching to LENGTH_LONG; a newly created one is always
                        // LENGTH_SHORT.
                        if (message.length() < 20) {
                            mToast.setDuration(Toast.LENGTH_SHORT);
                        } else {
                            mToast.setDuration(Toast.LENGTH_LONG);
                        }
                    }
                    mToast.show();
                }
            });
        }
    }

    public static void destory() {
        if (mToast != null) {
            // Clearing the reference makes the next call build a fresh Toast; a toast already on
            // screen is not cancelled here.
            mToast = null;
        }
    }

}
