/*
 * Checks that a map of strings becomes valid JSON. Quotes and Chinese text survive, and a null
 * value drops its key.
 */
package com.dorremex.appcontroller.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class JsonTypeTest {

    /**
     * The login info LoginUtil sends to the chat socket.
     */
    @Test
    public void loginInfoBecomesJsonObject() {
        // A LinkedHashMap keeps the order in which the keys were added.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("id", "u1");
        info.put("cuid", "");
        // The embedded quotes must be escaped, or the output would not parse.
        info.put("userAgent", "Android28; \"welvano\"-v101 中文");
        info.put("deviceToken", null);
        JSONObject json = JSON.parseObject(JsonType.simpleMapToJsonStr(info));
        assertEquals("u1", json.getString("id"));
        assertEquals("", json.getString("cuid"));
        assertEquals("Android28; \"welvano\"-v101 中文", json.getString("userAgent"));
        // An empty string is kept, but a null value is left out altogether.
        assertFalse(json.containsKey("deviceToken"));
    }
}
