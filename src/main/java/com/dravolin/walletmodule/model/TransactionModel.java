/*
 * One row of the transaction list, flat and mutable: ids, type and status as codes with their
 * display texts, the other party's name and picture, a signed amount, the payment channel and the
 * creation time. Unlike TransactionDetailModel it is not Serializable, so it cannot be put whole
 * into an Intent or fragment arguments as a Serializable extra.
 */
package com.dravolin.walletmodule.model;

/**
 * 交易记录列表的一项（Pay.ORDER_MYLIST）
 */
public class TransactionModel {
    private long orderId;
    private String orderNo;
    /**
     * 1 充值, 4 消费, 7 提现, 10 用户转账, 13 平台打款
     */
    private int orderType;
    /**
     * Display text for orderType, held apart from the code; nothing here keeps the two in step.
     */
    private String orderTypeStr;
    /**
     * Its comment lists no codes, unlike orderType; OrderBean.orderStatus points to
     * TransDetailActivity.ORDERSTATUS_* for the detail.
     */
    private int orderStatus;
    private String orderStatusStr;
    private String orderName;
    private String otherName;
    private String img;
    /**
     * 金额，转出为负数
     */
    private float amount;
    /**
     * 1 余额, 2 支付宝, 3 微信（PaymentType）
     */
    private int payType;
    private long createdTime;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Signed like OrderBean.amount: a withdrawal of 20 reads -20.0. As a float it may not be exact
     * for fractional amounts.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * An unset payType reads 0, which is none of the listed codes, so treat 0 as unknown.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
