/*
 * Public wrappers over BaseEmoticon's package-private lookups; getImgByName turns an unknown name
 * into -1 so callers can test for a hit with >= 0.
 */
package com.dravolin.expressionselector.emotionsource;

import android.support.v4.util.ArrayMap;

public class EmoticonUtil {

    public static<T extends BaseEmoticon> int getImgByName(T da, String name) {
        Integer integer = da.getImgByName(name);
        return integer == null ? -1 : integer;
    }
    public static<T extends BaseEmoticon> ArrayMap<String, Integer> getEmotionData(T da) {
        return da.getEmotionData();
    }
}
