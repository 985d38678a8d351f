/*
 * Builds a SpannableString in which each backslash followed by two characters naming a known
 * emotion is drawn as that emotion's image. The image is scaled to 1.3 times the TextView's text
 * size. Lookups go through EmotionUtils.getImgByName, and unmatched text stays plain.
 */
package com.dorremex.keyboard.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dorremex.easylinkingutils.utils.XLog;

/**
 * Description:根据表情emoji 获取SpannableString <br/>
 */

public class KeyBoardSpanStringUtils {
    public KeyBoardSpanStringUtils() {
    }

    /**
     * 根据表情emoji 获取spannableString
     */

    public static SpannableString getEmotionContent(final int emotion_map_type, final Context context, final TextView text, final String source) {
        SpannableString spannableString = new SpannableString(source);

        String regex = "\\";
        int start = source.indexOf(regex);

        if (start >= 0) {
            Resources res = context.getResources();
            start = 0;
            try {
                // Each pass moves start past the backslash, so the next search begins after it. A
                // backslash within the last two characters makes substring throw, and the catch
                // below ends the loop, keeping the spans already set.
                while ((start = source.indexOf(regex, start)) != -1) {
                    start++;
                    // the two characters after the backslash name the emotion
                    String mExp = source.substring(start, start + 2);

                    Integer resId = EmotionUtils.getImgByName(emotion_map_type, regex + mExp);

                    if (resId >= 0) {
                        // Text size is truncated before scaling: 40.0 gives 40*13/10 = 52 pixels
                        // square.
                        int imgsize = ((int) text.getTextSize() * 13) / 10;

                        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
                        bitmap = Bitmap.createScaledBitmap(bitmap, imgsize, imgsize, true);

                        ImageSpan span = new ImageSpan(context, bitmap);

                        // The span covers the backslash and both name characters; a backslash at
                        // index 1 spans 1 to 4.
                        spannableString.setSpan(span, start - 1, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } catch (Exception e) {
                XLog.e("error,emoji,exp", e.getMessage());
            }
        }
        return spannableString;
    }

}
