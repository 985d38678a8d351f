package com.dorremex.templib.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * One tag of a user's profile. toString gives the JSON object, which the profile screen joins
 * into the JSON array it stores.
 */
public class TagModel implements Serializable {

    private String id;
    private String tagName;

    public TagModel() {
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
