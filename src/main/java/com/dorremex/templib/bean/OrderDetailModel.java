/*
 * Serializable holder for one product line of a wallet order: name, count and description, passed
 * through plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One product line of a wallet order.
 */
public class OrderDetailModel implements Serializable {

    private String proName;
    /**
     * A primitive int, so it reads 0 when unset; nothing rejects negative counts.
     */
    private int proCount;
    private String proDesc;

    public OrderDetailModel() {
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getProCount() {
        return proCount;
    }

    public void setProCount(int proCount) {
        this.proCount = proCount;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }
}
