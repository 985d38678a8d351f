/*
 * Converts packed ARGB pixels to NV21. The output is a full-size Y plane followed by one
 * interleaved V,U byte pair for each 2x2 block.
 */
package com.dorremex.appcontroller.utils;

/**
 * ARGB 像素转 YUV420SP（NV21：Y 平面后接交错的 VU）
 */
public class Bmp2YUV {

    /**
     * yuv 长度至少为 w * h * 3 / 2
     */
    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (argb[index] & 0xff0000) >> 16;
                int G = (argb[index] & 0xff00) >> 8;
                int B = argb[index] & 0xff;

                // BT.601
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv420sp[yIndex++] = (byte) clamp(Y);
                // one VU pair per 2x2 block
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv420sp.length) {
                    yuv420sp[uvIndex++] = (byte) clamp(V);
                    yuv420sp[uvIndex++] = (byte) clamp(U);
                }
                index++;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
