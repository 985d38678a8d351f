/*
 * Holds a user summary for demands: a verified flag, a nested profile, and order and quote counts
 * with their notice counts. All of these are plain getter and setter pairs.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandMainUserBean implements Serializable {

    private int isVerified;
    private ProfileBean profile;


    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    /**
     * All four counters are ints that default to 0 when not set, so a missing count and a real
     * zero look the same.
     */
    private int orderNum;
    private int quoteNum;

    public int getOrderNoticeNum() {
        return orderNoticeNum;
    }

    public void setOrderNoticeNum(int orderNoticeNum) {
        this.orderNoticeNum = orderNoticeNum;
    }

    public int getQuoteNoticeNum() {
        return quoteNoticeNum;
    }

    public void setQuoteNoticeNum(int quoteNoticeNum) {
        this.quoteNoticeNum = quoteNoticeNum;
    }

    private int orderNoticeNum;
    private int quoteNoticeNum;

}
