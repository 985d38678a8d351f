/*
 * Builds QR content for user cards, encodes text into a ZXing bit matrix, and paints that matrix
 * as a black-and-white ARGB bitmap; the output of encode is the input of createBitmap.
 */
package com.dorremex.appcontroller.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public class QRCodeEncodeHelper {

    /**
     * 名片二维码内容前缀，后接用户 refBusinessId，例如 "velbevo://card?uid=10001"。
     * BsnQRCodeAnalysis recognises this prefix as QRStyle.USER_CARD.
     */
    public static final String CARD_PREFIX = "velbevo://card?uid=";

    /**
     * 按格式与尺寸编码，内容按 UTF-8 编码，留 1 个模块的白边
     */
    public static BitMatrix encode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The character set hint makes text outside ISO-8859-1, ZXing's default, encode as UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return new MultiFormatWriter().encode(content, format, width, height, hints);
    }

    /**
     * 用户名片的二维码内容
     */
    public static String contentEncode(String id) {
        // The id is trimmed, so " 10001 " gives the prefix plus "10001". A null id gives the bare
        // prefix, which BsnQRCodeAnalysis does not accept as a card.
        return CARD_PREFIX + (id == null ? "" : id.trim());
    }

    /**
     * 黑白位图
     */
    public static Bitmap createBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Fills row by row: with width 200, module (3, 2) lands at index 403. Set bits are
                // black.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no row padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
