/*
 * Holds a set of dashboard counters and blogger fields as strings. Every count, including
 * numeric-looking ones like hotNum, is text, so callers parse values before comparing or adding
 * them. No method here does arithmetic or checks values. toString builds a readable line for
 * logging.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class TodoModel implements Serializable {

    /**
     * activityCount : 0
     * advisoryCount : 0
     * affairNum : 0
     * bloggerStatus : 2
     * bolggerID : 931167444943872000
     * cardApplyCount : 0
     * circleDynamicCount : 0
     * hotNum:"0"
     * inDays : 0
     * isHavePretreatment:"0"
     * needDynamicCount : 0
     * nnewNeedCount : 0
     */

    private String activityCount;
    private String advisoryCount;
    private String affairNum;
    /**
     * Status is text, so compare with equals against the expected code string rather than as a
     * number.
     */
    private String bloggerStatus;
    private String bolggerID;
    private String cardApplyCount;
    private String circleDynamicCount;
    private String hotNum;
    private String inDays;
    private String isHavePretreatment;
    private String needDynamicCount;
    private String nnewNeedCount;

    /**
     * Counts are strings. Integer.parseInt on null throws, and on "" throws NumberFormatException,
     * so guard before converting.
     */
    public String getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public String getAdvisoryCount() {
        return advisoryCount;
    }

    public void setAdvisoryCount(String advisoryCount) {
        this.advisoryCount = advisoryCount;
    }

    public String getAffairNum() {
        return affairNum;
    }

    public void setAffairNum(String affairNum) {
        this.affairNum = affairNum;
    }

    public String getBloggerStatus() {
        return bloggerStatus;
    }

    public void setBloggerStatus(String bloggerStatus) {
        this.bloggerStatus = bloggerStatus;
    }

    public String getBolggerID() {
        return bolggerID;
    }

    public void setBolggerID(String bolggerID) {
        this.bolggerID = bolggerID;
    }

    public String getCardApplyCount() {
        return cardApplyCount;
    }

    public void setCardApplyCount(String cardApplyCount) {
        this.cardApplyCount = cardApplyCount;
    }

    public String getCircleDynamicCount() {
        return circleDynamicCount;
    }

    public void setCircleDynamicCount(String circleDynamicCount) {
        this.circleDynamicCount = circleDynamicCount;
    }

    public String getInDays() {
        return inDays;
    }

    public void setInDays(String inDays) {
        this.inDays = inDays;
    }

    public String getNeedDynamicCount() {
        return needDynamicCount;
    }

    public void setNeedDynamicCount(String needDynamicCount) {
        this.needDynamicCount = needDynamicCount;
    }

    public String getNnewNeedCount() {
        return nnewNeedCount;
    }

    public void setNnewNeedCount(String nnewNeedCount) {
        this.nnewNeedCount = nnewNeedCount;
    }

    public String getIsHavePretreatment() {
        return isHavePretreatment;
    }

    public void setIsHavePretreatment(String isHavePretreatment) {
        this.isHavePretreatment = isHavePretreatment;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    @Override
    public String toString() {
        // Lists inDays first and then the other counters and blogger fields, each value in single
        // quotes. A null field prints as 'null'.
        return "TodoModel{" +
                "inDays='" + inDays + '\'' +
                ", nnewNeedCount='" + nnewNeedCount + '\'' +
                ", circleDynamicCount='" + circleDynamicCount + '\'' +
                ", cardApplyCount='" + cardApplyCount + '\'' +
                ", needDynamicCount='" + needDynamicCount + '\'' +
                ", activityCount='" + activityCount + '\'' +
                ", advisoryCount='" + advisoryCount + '\'' +
                ", affairNum='" + affairNum + '\'' +
                ", bloggerStatus='" + bloggerStatus + '\'' +
                ", bolggerID='" + bolggerID + '\'' +
                '}';
    }
}
