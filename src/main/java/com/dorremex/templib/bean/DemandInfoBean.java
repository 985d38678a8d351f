/*
 * Groups the detail of one demand. It holds a nested charge, last notice and order, plus flat
 * strings for identity, response flag, order id, price, price description and quote id. Only
 * getters and setters exist, with no checks on what they store.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandInfoBean implements Serializable {

    private DemandInfoChargeBean charge;
    private String identity;
    private String isResponse;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * This orderId is separate from the orderId inside the nested order object. Nothing copies one
     * to the other, so they can differ, or one can be null while the other is set.
     */
    private String orderId;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    /**
     * price is text and priceDesc is a separate string; neither is parsed or formatted here.
     */
    private String price;
    private String priceDesc;

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    private String quoteId;

    public DemandInfoChargeBean getCharge() {
        return charge;
    }

    public void setCharge(DemandInfoChargeBean charge) {
        this.charge = charge;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIsResponse() {
        return isResponse;
    }

    public void setIsResponse(String isResponse) {
        this.isResponse = isResponse;
    }

    public DemandInfoLastNoticeBean getLastNotice() {
        return lastNotice;
    }

    public void setLastNotice(DemandInfoLastNoticeBean lastNotice) {
        this.lastNotice = lastNotice;
    }

    public DemandInfoOrderBean getOrder() {
        return order;
    }

    public void setOrder(DemandInfoOrderBean order) {
        this.order = order;
    }

    private DemandInfoLastNoticeBean lastNotice;
    private DemandInfoOrderBean order;

}
