/*
 * Serializable record of a company-related entry. It holds String ids, comment, image URL and
 * registration name; int codes for apply type, approval, deletion and read state; a long update
 * time; and a selection flag. Setters and getters store and return each value as is, and isSelect
 * is the only field given a non-default starting value.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class MyCompanyAffairBean implements Serializable {

    private int applyType;
    private String comment;
    private String id;
    private String imgUrl;
    /**
     * isApproved, isDeleted and isRead are ints rather than booleans, so they may carry more than
     * two values; this class does not restrict them.
     */
    private int isApproved;
    private int isDeleted;
    private int isRead;
    private String refCompanyId;
    private String regName;
    /**
     * A raw long with no conversion; it is 0 until set.
     */
    private long updatedAt;
    private String userId;
    /**
     * Starts true, unlike the default false, so a new instance counts as selected until
     * setIsSelect(false) is called.
     */
    private boolean isSelect = true;

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setRefCompanyId(String refCompanyId) {
        this.refCompanyId = refCompanyId;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getRefCompanyId() {
        return refCompanyId;
    }

    public String getRegName() {
        return regName;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
