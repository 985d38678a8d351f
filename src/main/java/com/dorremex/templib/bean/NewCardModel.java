/*
 * Serializable card record holding text fields, an int update time and the UI flag isShow, which
 * starts false. Accessors copy values without checks.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class NewCardModel implements Serializable {

    /**
     * comment : 测试
     * imgUrl :
     * isDual :
     * refOwnerUserId :
     * regName : 测试
     * updatedAt : 1476262828
     */
    private String comment;
    private String imgUrl;
    private String isDual;
    private String refOwnerUserId;
    private String regName;
    /**
     * Held as an int, so the value must fit in 32 bits, with a maximum of 2147483647. An absent
     * value reads as 0.
     */
    private int updatedAt;
    private boolean isShow = false;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsDual() {
        return isDual;
    }

    public void setIsDual(String isDual) {
        this.isDual = isDual;
    }

    public String getRefOwnerUserId() {
        return refOwnerUserId;
    }

    public void setRefOwnerUserId(String refOwnerUserId) {
        this.refOwnerUserId = refOwnerUserId;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The flag changes only through setIsShow, so a fresh or deserialized card with no stored flag
     * reports false.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }
}
