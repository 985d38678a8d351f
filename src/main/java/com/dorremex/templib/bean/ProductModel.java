package com.dorremex.templib.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * One main product of a user's profile. toString gives the JSON object, which the profile screen
 * joins into the JSON array it stores.
 */
public class ProductModel implements Serializable {

    private String id;
    private String title;
    private String content;
    private String imgUrl;

    public ProductModel() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
