/*
 * Holds the fields of one demand order: ids, title, level, description, type text, status,
 * confirmation flag, media paths, charge and creation time. Every method is a direct getter or
 * setter, and nothing is validated or converted. The same type is nested in DemandInfoBean and
 * DemandOrderQuote.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandInfoOrderBean implements Serializable {

    private String orderId;
    private String audioPath;
    private String charge;
    /**
     * createdAt is a primitive long, so an unset time reads as 0; charge, by contrast, is kept as
     * a string.
     */
    private long createdAt;
    /**
     * The accessors for dDescription and dTypeContext are named getDDescription and
     * getDTypeContext. Under JavaBeans Introspector rules, the property name derived from them
     * keeps both leading capitals ("DDescription"), unlike the field name, so tools that bind by
     * accessor and tools that bind by field see different names.
     */
    private String dDescription;
    private String dTypeContext;
    private String demandId;
    private String demandLevel;
    private String demandTitle;
    private String dstatus;
    /**
     * imagesPath and audioPath are single strings; splitting several paths out of them is left to
     * the caller.
     */
    private String imagesPath;
    private String isAuthentication;
    private String toConfrim;
    private String userFromId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDDescription() {
        return dDescription;
    }

    public void setDDescription(String dDescription) {
        this.dDescription = dDescription;
    }

    public String getDTypeContext() {
        return dTypeContext;
    }

    public void setDTypeContext(String dTypeContext) {
        this.dTypeContext = dTypeContext;
    }

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getDemandLevel() {
        return demandLevel;
    }

    public void setDemandLevel(String demandLevel) {
        this.demandLevel = demandLevel;
    }

    public String getDemandTitle() {
        return demandTitle;
    }

    public void setDemandTitle(String demandTitle) {
        this.demandTitle = demandTitle;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getUserFromId() {
        return userFromId;
    }

    public void setUserFromId(String userFromId) {
        this.userFromId = userFromId;
    }

    public String getDstatus() {
        return dstatus;
    }

    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }

    public String getToConfrim() {
        return toConfrim;
    }

    public void setToConfrim(String toConfrim) {
        this.toConfrim = toConfrim;
    }

}
