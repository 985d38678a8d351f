/*
 * Serializable bean for one people-search result: the user's business id, registered name, image
 * url, info text and an optional tag name, each with a plain getter and setter.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One user found by the people search.
 */
public class SearchPeopleModel implements Serializable {

    private String refBusinessId;
    private String regName;
    private String imgUrl;
    private String info;
    /**
     * Defaults to the empty string rather than null, so a result with no tag reads as empty,
     * though setTagName can still store null.
     */
    private String tagName = ""; // shown when not empty

    public SearchPeopleModel() {
    }

    public String getRefBusinessId() {
        return refBusinessId;
    }

    public void setRefBusinessId(String refBusinessId) {
        this.refBusinessId = refBusinessId;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
