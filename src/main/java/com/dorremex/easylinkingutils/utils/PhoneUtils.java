/*
 * Opens the dialer with a number filled in, through an ACTION_DIAL intent.
 */
package com.dorremex.easylinkingutils.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话
 */
public class PhoneUtils {

    private PhoneUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 打开拨号界面并填好号码（不直接拨出，不需要 CALL_PHONE 权限）
     */
    public static void dial(Activity activity, String phoneNumber) {
        // A null number becomes an empty tel: URI, which opens the dialer with no number; spaces
        // around the number are trimmed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber == null ? "" : phoneNumber.trim())));
        activity.startActivity(intent);
    }
}
