/*
 * Serializable holder for one call record row. Every field, counters and times included, is a
 * String. Readers must parse the numbers themselves, and any field never set reads null. The
 * accessors do no conversion or checking.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One row of the media chat (call) records, filled from the local tables: who or which room, the
 * chat type (p2p, anchor, group, reception), status, call count and times.
 */
public class MediaChatBean implements Serializable {

    /**
     * Set for a person-to-person record; a room record is identified by chatRoomId and
     * chatRoomName instead.
     */
    private String personId;
    private String chatType;
    private String chatRoomId;
    private String chatRoomName;
    /**
     * regName, aliasName, companyName and imgUrl describe the person or room to show, and each
     * stays null when the filling code has nothing for it.
     */
    private String regName;
    private String aliasName;
    private String companyName;
    private String imgUrl;
    private String status; // "0" or null: not connected
    /**
     * The call count, held as text, so a caller needs a numeric parse and must handle null or
     * non-numeric values.
     */
    private String times;
    /**
     * Stored and returned as the same String, with no conversion, so a sort or a comparison by
     * time has to parse it first.
     */
    private String updataTime; // millis as text, "0" when cleared
    /**
     * Also text, left unparsed like updataTime; nothing here relates it to updataTime or checks
     * their order.
     */
    private String createTime;
    /**
     * Text as well, and no unit is fixed by this class; a caller must parse it and allow for null.
     */
    private String keepTime;

    public MediaChatBean() {
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(String keepTime) {
        this.keepTime = keepTime;
    }
}
