/*
 * Serializable data bean for one advertisement. It holds image size, link type, image URL, title,
 * click link and a local image path, all as strings.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class Advertisement implements Serializable {

    /**
     * Every field is null until its setter runs. The setters assign the value as given, with no
     * checks or conversion.
     */
    private String AdvImgSize;
    private String AdvLinkType;
    private String AdvImgUrl;
    private String AdvTitle;
    // 广告点击内容连接
    private String AdvLink;
    /**
     * Kept separate from AdvImgUrl, so a bean can carry both a remote URL and a local path.
     */
    private String AdvLocalImgUrl;

    public String getAdvImgSize() {
        return AdvImgSize;
    }
    public void setAdvImgSize(String advImgSize) {
        AdvImgSize = advImgSize;
    }
    public String getAdvLinkType() {
        return AdvLinkType;
    }
    public void setAdvLinkType(String advLinkType) {
        AdvLinkType = advLinkType;
    }
    public String getAdvImgUrl() {
        return AdvImgUrl;
    }
    public void setAdvImgUrl(String advImgUrl) {
        AdvImgUrl = advImgUrl;
    }
    public String getAdvTitle() {
        return AdvTitle;
    }
    public void setAdvTitle(String advTitle) {
        AdvTitle = advTitle;
    }
    public String getAdvLink() {
        return AdvLink;
    }
    public void setAdvLink(String advLink) {
        AdvLink = advLink;
    }
    public String getAdvLocalImgUrl() {
        return AdvLocalImgUrl;
    }
    public void setAdvLocalImgUrl(String advLocalImgUrl) {
        AdvLocalImgUrl = advLocalImgUrl;
    }

}
