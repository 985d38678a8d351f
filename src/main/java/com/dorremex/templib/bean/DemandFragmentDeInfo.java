/*
 * Represents one demand list entry. It extends BaseDemandBean and overrides several of its
 * accessors to read and write fields declared here. The other members add response count, read
 * flag, three time strings, status and type codes, confirmation flags and user names, all as
 * Strings with no conversion. Through dynamic dispatch, code that holds an instance as a
 * BaseDemandBean reaches these overrides and so these private fields.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandFragmentDeInfo extends BaseDemandBean implements Serializable {

    private String responseNum;
    private String type;
    private String demandId;
    private String isRead;
    private String title;
    private String alsoTime;
    /**
     * alsoTime, timeStamp and createTime are three separate strings; nothing here derives one from
     * another or parses them.
     */
    private String timeStamp;
    private String createTime;
    private String id;
    private String typeContext;
    private String isAuthentication;
    /**
     * dstatus and dtype sit beside type. Each is set independently, and none is computed from the
     * others.
     */
    private String dstatus;
    private String dtype;
    /**
     * isConfrim and toConfrim are two separate flags stored as text.
     */
    private String isConfrim;
    private String userNames;
    private String toConfrim;

    public String getResponseNum() {
        return responseNum;
    }

    public void setResponseNum(String responseNum) {
        this.responseNum = responseNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * This and the other overrides write only this class's field, so a value set through an
     * override is what the matching overridden getter returns.
     */
    @Override
    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setTypeContext(String typeContext) {
        this.typeContext = typeContext;
    }

    public void setAlsoTime(String alsoTime) {
        this.alsoTime = alsoTime;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }


    @Override
    public String getDemandId() {
        return demandId;
    }

    public String getIsRead() {
        return isRead;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTypeContext() {
        return typeContext;
    }

    public String getAlsoTime() {
        return alsoTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }


    /**
     * getDstatus and setDstatus both override the base pair, so reads and writes stay on the same
     * field.
     */
    @Override
    public String getDstatus() {
        return dstatus;
    }

    @Override
    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }

    public String getIsConfrim() {
        return isConfrim;
    }

    public void setIsConfrim(String isConfrim) {
        this.isConfrim = isConfrim;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getToConfrim() {
        return toConfrim;
    }

    public void setToConfrim(String toConfrim) {
        this.toConfrim = toConfrim;
    }

    @Override
    public String getIsAuthentication() {
        return isAuthentication;
    }

    @Override
    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }
}
