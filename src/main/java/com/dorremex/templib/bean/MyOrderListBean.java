/*
 * Serializable order row. It holds String fields for city, demand number, status values, image
 * URL, authentication marker, order id, title, confirmation marker, type text and user id; int
 * counts for charge, responses, unread messages and weight; a long creation time; and a separate
 * realUnReadNub count. Every method is a plain getter or setter with no validation or derivation,
 * so callers keep any relation between the fields.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class MyOrderListBean implements Serializable {

    private String city;
    /**
     * A raw long with no unit conversion in this class; it is 0 until setCreateTime runs.
     */
    private long createTime;
    private String demandNo;
    /**
     * dstatus and orderStatus are both free Strings; this class does not restrict or relate their
     * values.
     */
    private String dstatus;
    private String imgUrl;
    private String isAuthentication;
    /**
     * isCharge is an int, not a boolean, so callers compare it against numeric codes.
     */
    private int isCharge;
    private String orderId;
    private String orderStatus;
    private int responseNum;
    private String title;
    private String toConfrim;
    private String typeContext;
    /**
     * unreadNum and realUnReadNub are separate fields and setting one never updates the other; for
     * example, setUnreadNum(5) leaves realUnReadNub at 0.
     */
    private int unreadNum;
    private String userId;
    /**
     * weight is a plain int with no range check, so negative values pass through the setter.
     */
    private int weight;
    /**
     * Explicitly starts at 0, the same value an int field gets by default.
     */
    private int realUnReadNub = 0;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDemandNo() {
        return demandNo;
    }

    public void setDemandNo(String demandNo) {
        this.demandNo = demandNo;
    }

    public String getDstatus() {
        return dstatus;
    }

    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getResponseNum() {
        return responseNum;
    }

    public void setResponseNum(int responseNum) {
        this.responseNum = responseNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToConfrim() {
        return toConfrim;
    }

    public void setToConfrim(String toConfrim) {
        this.toConfrim = toConfrim;
    }

    public String getTypeContext() {
        return typeContext;
    }

    public void setTypeContext(String typeContext) {
        this.typeContext = typeContext;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getRealUnReadNub() {
        return realUnReadNub;
    }

    public void setRealUnReadNub(int realUnReadNub) {
        this.realUnReadNub = realUnReadNub;
    }
}
