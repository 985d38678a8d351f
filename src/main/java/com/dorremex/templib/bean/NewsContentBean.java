/*
 * Serializable holder for one news item's title, source, body and creation time, read and written
 * only through plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One news item opened in the post page.
 */
public class NewsContentBean implements Serializable {

    private String title;
    private String newsSrc;
    /**
     * The full body, kept as one String exactly as it arrives; this class neither formats nor
     * shortens it.
     */
    private String newsBody;
    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long createdAt;

    public NewsContentBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsSrc() {
        return newsSrc;
    }

    public void setNewsSrc(String newsSrc) {
        this.newsSrc = newsSrc;
    }

    public String getNewsBody() {
        return newsBody;
    }

    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
