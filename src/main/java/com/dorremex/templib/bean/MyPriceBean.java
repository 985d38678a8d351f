/*
 * Holds one row of a quote list as a serializable bean. Most wire values are strings, including
 * the amount, times, ids and status codes, so callers parse them before doing arithmetic or
 * comparisons. The unread count and realUnReadNub are ints and read as 0 until set. The getters
 * and setters only store and return references, with no validation or conversion. A value that
 * never arrives stays null, and nothing in the class derives dStatus or realUnReadNub from the
 * other fields.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * 我报价的列表信息
 */
public class MyPriceBean implements Serializable{

    /**
     * Amount : 4.0
     * CreateTime : 1482222888
     * demandDescription : 测试测试01222-1
     * demandId : 928475553782886400
     * demandTypeContext : null
     * isActive : 1
     * isAuthentication : 1
     * orderId : 928478121283837952
     * quoteId : 928478125722931200
     * quoteStatus : 2
     * responseNum : 0
     * toComfrim : 0
     * unReadNotices : 0
     */

    private String Amount;
    /**
     * The time is kept as text, so any date formatting must parse it first, and an absent value is
     * null rather than 0.
     */
    private String CreateTime;
    private String demandDescription;
    /**
     * The ids stay strings. Converting values like the sample ids to double would round anything
     * above 2^53, so compare them with equals.
     */
    private String demandId;
    private String demandStatus;
    private String demandTypeContext;
    private String isActive;
    private String isAuthentication;
    private String orderId;
    private String orderTitle;
    private String quoteId;
    private String quoteStatus;
    private String responseNum;
    private String toComfrim;
    /**
     * This is a primitive int, so a missing value reads as 0 and cannot be told apart from a real
     * count of zero.
     */
    private int unReadNotices;
    private String demandImagePath;//用于转为NewCardModel 查看详情时


    /**
     * 自己为保存点击清除后未读的消息 (点击清除时，未读消息暂时为0，退出此界面时恢复原未读消息)
     * 没有点击或者退出界面时 是从网络请求获取的参数
     */
    private int realUnReadNub = 0;

    /**
     * {“用户报价待确认”,”机顾问已报价”,”托待确认”,”订单已完成”,”评价结果隐藏报价已关闭”}
     */
    private String dStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getDemandDescription() {
        return demandDescription;
    }

    public void setDemandDescription(String demandDescription) {
        this.demandDescription = demandDescription;
    }

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getDemandStatus() {
        return demandStatus;
    }

    public void setDemandStatus(String demandStatus) {
        this.demandStatus = demandStatus;
    }

    public String getDemandTypeContext() {
        return demandTypeContext;
    }

    public void setDemandTypeContext(String demandTypeContext) {
        this.demandTypeContext = demandTypeContext;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(String quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public String getResponseNum() {
        return responseNum;
    }

    public void setResponseNum(String responseNum) {
        this.responseNum = responseNum;
    }

    public String getToComfrim() {
        return toComfrim;
    }

    public void setToComfrim(String toComfrim) {
        this.toComfrim = toComfrim;
    }

    /**
     * The unread count from the list data; it is separate from realUnReadNub, and neither setter
     * touches the other field.
     */
    public int getUnReadNotices() {
        return unReadNotices;
    }

    public void setUnReadNotices(int unReadNotices) {
        this.unReadNotices = unReadNotices;
    }

    public String getDemandImagePath() {
        return demandImagePath;
    }

    public void setDemandImagePath(String demandImagePath) {
        this.demandImagePath = demandImagePath;
    }

    /**
     * Starts at 0 from its initializer and changes only through setRealUnReadNub.
     */
    public int getRealUnReadNub() {
        return realUnReadNub;
    }

    public void setRealUnReadNub(int realUnReadNub) {
        this.realUnReadNub = realUnReadNub;
    }

    /**
     * Returns null until setdStatus is called, because no other method in the class writes this
     * field.
     */
    public String getdStatus() {
        return dStatus;
    }

    public void setdStatus(String dStatus) {
        this.dStatus = dStatus;
    }
}
