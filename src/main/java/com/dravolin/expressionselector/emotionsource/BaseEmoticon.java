/*
 * Looks up emoticon drawables by name through a map that the subclass's initEmotionData builds on
 * first use and then caches; a null result is requested again on the next call.
 */
package com.dravolin.expressionselector.emotionsource;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;

public abstract class BaseEmoticon implements Serializable {
    private ArrayMap<String, Integer> emotionData;

    Integer getImgByName(String name) {
        if (emotionData == null) emotionData = initEmotionData();
        return emotionData == null ? null : emotionData.get(name);
    }

    ArrayMap<String, Integer> getEmotionData() {
        if (emotionData == null) emotionData = initEmotionData();
        return emotionData;
    }

    protected abstract ArrayMap<String, Integer> initEmotionData();
}
