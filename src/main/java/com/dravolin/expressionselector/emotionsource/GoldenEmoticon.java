/*
 * Supplies the built-in set of 42 emoticons: each key is a backslash followed by two characters
 * and maps to one of the drawables b1 through b42. BaseEmoticon calls initEmotionData when a
 * lookup first needs the map and keeps the result.
 */
package com.dravolin.expressionselector.emotionsource;

import android.support.v4.util.ArrayMap;

import com.dravolin.expressionselector.R;

public class GoldenEmoticon extends BaseEmoticon {
    @Override
    protected ArrayMap<String, Integer> initEmotionData() {
        // A new map is built on each call, but BaseEmoticon keeps the first non-null one, so this
        // runs once per instance. ArrayMap iterates in key-hash order rather than insertion order,
        // so the picker grid does not list these in b1..b42 order.
        ArrayMap<String,Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();
        // The Java literal "\\" is one backslash, so every key is three characters long.
        // KeyBoardSpanStringUtils reads exactly two characters after a backslash, so a key of any
        // other length would never match when text is parsed.
        EMOTION_CLASSIC_MAP.put("\\鄙视", R.drawable.b1);
        EMOTION_CLASSIC_MAP.put("\\惊吓", R.drawable.b2);
        EMOTION_CLASSIC_MAP.put("\\鲜花", R.drawable.b3);
        EMOTION_CLASSIC_MAP.put("\\吃饭", R.drawable.b4);
        EMOTION_CLASSIC_MAP.put("\\胜利", R.drawable.b5);
        EMOTION_CLASSIC_MAP.put("\\傲慢", R.drawable.b6);
        EMOTION_CLASSIC_MAP.put("\\微笑", R.drawable.b7);
        EMOTION_CLASSIC_MAP.put("\\疑问", R.drawable.b8);
        EMOTION_CLASSIC_MAP.put("\\奋斗", R.drawable.b9);
        EMOTION_CLASSIC_MAP.put("\\牛逼", R.drawable.b10);
        EMOTION_CLASSIC_MAP.put("\\发财", R.drawable.b11);
        EMOTION_CLASSIC_MAP.put("\\心动", R.drawable.b12);
        EMOTION_CLASSIC_MAP.put("\\成交", R.drawable.b13);
        EMOTION_CLASSIC_MAP.put("\\得意", R.drawable.b14);
        EMOTION_CLASSIC_MAP.put("\\发怒", R.drawable.b15);
        EMOTION_CLASSIC_MAP.put("\\干杯", R.drawable.b16);
        EMOTION_CLASSIC_MAP.put("\\蛋糕", R.drawable.b17);
        EMOTION_CLASSIC_MAP.put("\\偷笑", R.drawable.b18);
        EMOTION_CLASSIC_MAP.put("\\高兴", R.drawable.b19);
        EMOTION_CLASSIC_MAP.put("\\流泪", R.drawable.b20);
        EMOTION_CLASSIC_MAP.put("\\晚安", R.drawable.b21);
        EMOTION_CLASSIC_MAP.put("\\再见", R.drawable.b22);
        EMOTION_CLASSIC_MAP.put("\\可以", R.drawable.b23);
        EMOTION_CLASSIC_MAP.put("\\耍酷", R.drawable.b24);
        EMOTION_CLASSIC_MAP.put("\\郁闷", R.drawable.b25);
        EMOTION_CLASSIC_MAP.put("\\闭嘴", R.drawable.b26);
        EMOTION_CLASSIC_MAP.put("\\我晕", R.drawable.b27);
        EMOTION_CLASSIC_MAP.put("\\找打", R.drawable.b28);
        EMOTION_CLASSIC_MAP.put("\\惊讶", R.drawable.b29);
        EMOTION_CLASSIC_MAP.put("\\瞌睡", R.drawable.b30);
        EMOTION_CLASSIC_MAP.put("\\委屈", R.drawable.b31);
        EMOTION_CLASSIC_MAP.put("\\开心", R.drawable.b32);
        EMOTION_CLASSIC_MAP.put("\\握手", R.drawable.b33);
        EMOTION_CLASSIC_MAP.put("\\困惑", R.drawable.b34);
        EMOTION_CLASSIC_MAP.put("\\鬼脸", R.drawable.b35);
        EMOTION_CLASSIC_MAP.put("\\流汗", R.drawable.b36);
        EMOTION_CLASSIC_MAP.put("\\尴尬", R.drawable.b37);
        EMOTION_CLASSIC_MAP.put("\\欢迎", R.drawable.b38);
        EMOTION_CLASSIC_MAP.put("\\拥抱", R.drawable.b39);
        EMOTION_CLASSIC_MAP.put("\\有礼", R.drawable.b40);
        EMOTION_CLASSIC_MAP.put("\\害羞", R.drawable.b41);
        EMOTION_CLASSIC_MAP.put("\\折磨", R.drawable.b42);
        // With 42 entries, BaseExpressionPlanView splits this map into pages of 20, 20 and 2.
        return EMOTION_CLASSIC_MAP;
    }
}
