/*
 * Serialises a map of strings into JSON object text with fastjson, keeping the map's own key
 * order.
 */
package com.dorremex.appcontroller.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * JSON 转换
 */
public class JsonType {

    private JsonType() {
    }

    /**
     * 把键值都是字符串的 Map 转成 JSON 对象字符串，如 {"id":"1","token":"x"}；值为 null 的键省略
     */
    public static String simpleMapToJsonStr(Map<String, String> map) {
        // true makes the object ordered; a null map yields "{}".
        JSONObject jsonObject = new JSONObject(true);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject.toJSONString();
    }
}
