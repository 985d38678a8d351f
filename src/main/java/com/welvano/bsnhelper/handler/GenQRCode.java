/*
 * Encodes a string as a QR code and, when encoding succeeds, broadcasts the resulting Bitmap under
 * action "qrcodecode_back" with extra "qrcode". When encoding fails, it only logs.
 */
package com.welvano.bsnhelper.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.utils.QRCodeEncodeHelper;
import com.dorremex.easylinkingutils.utils.XLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class GenQRCode implements Runnable {

    private String content;
    private LocalBroadcastManager localBroadcastManager;
    private int width, height;

    /**
     * Uses a default size of 300 by 300.
     */
    public GenQRCode(LocalBroadcastManager mLocalBroadcastManager, String c) {
        this.localBroadcastManager = mLocalBroadcastManager;
        this.content = c;
        height = 300;
        width = 300;
    }

    public GenQRCode(LocalBroadcastManager mLocalBroadcastManager, String c,
                     int width, int height) {
        this.localBroadcastManager = mLocalBroadcastManager;
        this.content = c;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        BitMatrix b = null;
        try {
            b = QRCodeEncodeHelper.encode(content, BarcodeFormat.QR_CODE,
                    width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // b stays null when encode throws WriterException. In that case no broadcast is sent, so a
        // listener gets no reply.
        if (b == null) {
            XLog.e("GenQRCode failed!");
        } else {
            Bitmap bp = QRCodeEncodeHelper.createBitmap(b);
            Intent intent = new Intent(
                    "qrcodecode_back");
            // Bitmap is Parcelable, so it can go into the Intent directly. Local broadcasts stay
            // within the process.
            intent.putExtra("qrcode", bp);
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
