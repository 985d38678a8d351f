/*
 * Serializable bean pairing a long createdAt value with a DateOwner.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DateLikeList implements Serializable {

    private long createdAt;
    private DateOwner owner;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public DateOwner getOwner() {
        return owner;
    }

    public void setOwner(DateOwner owner) {
        this.owner = owner;
    }

    /**
     * Prints owner through its own toString, or null if owner is unset.
     */
    @Override
    public String toString() {
        return "DateLikeList{" +
                "createdAt=" + createdAt +
                ", owner=" + owner +
                '}';
    }
}
