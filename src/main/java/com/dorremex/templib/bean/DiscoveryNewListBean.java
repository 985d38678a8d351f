/*
 * Serializable holder for one news list item. The no-argument constructor and plain accessors
 * leave every field null or 0 until it is set, and nothing here checks or converts the values.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One item of a news list. createdAt (millis) of the last item pages the list.
 */
public class DiscoveryNewListBean implements Serializable {

    private String id;
    private String title;
    private String newsSrc;
    private String thumbnails;
    /**
     * A primitive long, so an unset time reads 0 rather than null, and a caller paging by the last
     * item cannot tell a missing time from a real zero.
     */
    private long createdAt;

    public DiscoveryNewListBean() {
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

    public String getNewsSrc() {
        return newsSrc;
    }

    public void setNewsSrc(String newsSrc) {
        this.newsSrc = newsSrc;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
