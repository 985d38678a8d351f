/*
 * Renders plain text as a SpannableString in which each backslash-plus-two-character code known to
 * GoldenEmoticon is drawn as its image, scaled to 1.3 times the text size. One GoldenEmoticon is
 * created lazily and shared by all calls.
 */
package com.dravolin.expressionselector.emotionsource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class KeyBoardSpanStringUtils {
    private static GoldenEmoticon goldenEmoticon;
    private static BaseEmoticon getGoldenEmoticon() {
        if (goldenEmoticon == null){
            goldenEmoticon = new GoldenEmoticon();
        }
        return goldenEmoticon;
    }

    public static SpannableString getEmotionContent(Context mContext, float tvSize, String msg) {
        SpannableString spannable = new SpannableString(msg);
        int index = msg.indexOf("\\");
        if (index >= 0) {
            Resources res = mContext.getResources();
            index = 0;
            try {
                while ((index = msg.indexOf("\\", index)) != -1) {
                    index++;
                    // Takes the two characters after the backslash; a backslash among the last two
                    // characters makes substring throw, and the catch below ends the scan while
                    // keeping spans already set.
                    String code = msg.substring(index, index + 2);
                    Integer imgRes = EmoticonUtil.getImgByName(getGoldenEmoticon(), "\\" + code);
                    if (imgRes >= 0) {
                        // The cast applies to tvSize before multiplying, so the fraction is
                        // dropped first: tvSize 42.7 gives 42*13/10 = 54 pixels.
                        int size = (int) tvSize * 13 / 10;
                        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, imgRes), size, size, true);
                        ImageSpan span = new ImageSpan(mContext, bitmap);
                        spannable.setSpan(span, index - 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // ignore e
            }
        }
        return spannable;
    }
}
