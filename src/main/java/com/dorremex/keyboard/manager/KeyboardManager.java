/*
 * Saves 43.33% of the screen height, truncated to an int, through SPUtils as "soft_input_height"
 * under "EmotionKeyboard"; a screen height of 1920 gives 831.
 */
package com.dorremex.keyboard.manager;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.SPUtils;
import com.dorremex.easylinkingutils.utils.ScreenUtils;

public class KeyboardManager {
    public static void init(Context context) {

        //获取软件盘的高度
        int screenHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.4333);
        SPUtils.putInt(context, "EmotionKeyboard", "soft_input_height", screenHeight);
    }
}
