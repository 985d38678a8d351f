package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A transfer sent in a chat message; the message body is this object as JSON. The receiver reads
 * its own order under orderId, the sender under mOrderId.
 */
public class MsgTransferBean implements Serializable {

    private String price;
    private long orderId;
    private long mOrderId;

    public MsgTransferBean() {
    }

    public MsgTransferBean(String price, long orderId, long mOrderId) {
        this.price = price;
        this.orderId = orderId;
        this.mOrderId = mOrderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(long mOrderId) {
        this.mOrderId = mOrderId;
    }
}
