/*
 * Classifies scanned QR text as a user card, a web URL or neither, then opens the matching screen.
 * AnalysisAction expects the style that AnalysisResultStyle returned for the same text, because it
 * re-trims the text and cuts off the card prefix without checking for it.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;

import com.dorremex.appcontroller.router.RouterService;

/**
 * 二维码内容解析：判断类型并跳转到对应页面
 */
public class BsnQRCodeAnalysis {

    public enum QRStyle {
        /**
         * 无法识别
         */
        NONE,
        /**
         * 用户名片，由 QRCodeEncodeHelper.contentEncode 生成
         */
        USER_CARD,
        /**
         * 网页地址
         */
        URL
    }

    public static QRStyle AnalysisResultStyle(String result) {
        if (result == null) {
            return QRStyle.NONE;
        }
        String text = result.trim();
        // The prefix alone does not count; some id must follow it.
        if (text.startsWith(QRCodeEncodeHelper.CARD_PREFIX)
                && text.length() > QRCodeEncodeHelper.CARD_PREFIX.length()) {
            return QRStyle.USER_CARD;
        }
        String lower = text.toLowerCase();
        if ((lower.startsWith("http://") || lower.startsWith("https://")) && lower.indexOf("://") + 3 < lower.length()) {
            return QRStyle.URL;
        }
        return QRStyle.NONE;
    }

    /**
     * 按类型执行跳转，成功返回 true
     */
    public static boolean AnalysisAction(Activity activity, QRStyle style, String result) {
        if (activity == null || style == null || result == null) {
            return false;
        }
        String text = result.trim();
        switch (style) {
            case USER_CARD:
                String uid = text.substring(QRCodeEncodeHelper.CARD_PREFIX.length()).trim();
                if (uid.isEmpty()) {
                    return false;
                }
                RouterService.goToPersonalDataActivity(activity, uid);
                return true;
            case URL:
                // Passes an empty string as the second argument and the whole trimmed text as the
                // address.
                RouterService.goToBSNWebview(activity, "", text);
                return true;
            default:
                return false;
        }
    }
}
