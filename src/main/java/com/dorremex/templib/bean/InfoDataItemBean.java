/*
 * Serializable pairing of a fastjson JSONObject with a list of String keys. Both are stored by
 * reference from the two-argument constructor or the setters and returned unchanged.
 */
package com.dorremex.templib.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class InfoDataItemBean implements Serializable {
    private JSONObject jo;
    /**
     * No check ties keyset to the keys of jo; keeping them in step is up to the caller.
     */
    private List<String> keyset;


    public InfoDataItemBean() {
    }

    public InfoDataItemBean(JSONObject jo, List<String> keyset) {
        this.jo = jo;
        this.keyset = keyset;
    }

    public JSONObject getJo() {
        return jo;
    }

    public void setJo(JSONObject jo) {
        this.jo = jo;
    }

    public List<String> getKeyset() {
        return keyset;
    }

    public void setKeyset(List<String> keyset) {
        this.keyset = keyset;
    }
}
