/*
 * Plain serializable holder for one badge counter row. The no-argument constructor and one getter
 * and setter per field just copy values in and out, with no checks, so null strings and negative
 * counts are stored as given.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One badge counter row of the local badge table.
 */
public class BadgeCountModel implements Serializable {

    private int cID;
    private String key;
    private String userId;
    private String extra;
    /**
     * A primitive int, so a row that never had its count set reads 0, not null.
     */
    private int count;
    /**
     * A primitive long that reads 0 until set; nothing here fills it in on its own.
     */
    private long updateTime;

    public BadgeCountModel() {
    }

    public int getcID() {
        return cID;
    }

    public void setcID(int cID) {
        this.cID = cID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
