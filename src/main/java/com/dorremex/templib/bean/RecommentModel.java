/*
 * Serializable holder for one recommended friend: the user's id, name, picture and company, the
 * reason for the recommendation and the count of friends in common.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A recommended friend: who, why and how many friends in common.
 */
public class RecommentModel implements Serializable {

    /**
     * The recommended user's id, kept as a String and stored without checks.
     */
    private String refOwnerUserId;
    private String regName;
    private String imgUrl;
    private String companyName;
    /**
     * Free text stored as given; nothing here builds or checks it.
     */
    private String reason;
    /**
     * A primitive int, so a missing count reads 0 and cannot be told apart from no friends in
     * common.
     */
    private int count;

    public RecommentModel() {
    }

    public String getRefOwnerUserId() {
        return refOwnerUserId;
    }

    public void setRefOwnerUserId(String refOwnerUserId) {
        this.refOwnerUserId = refOwnerUserId;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
