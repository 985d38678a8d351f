package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One member of a company's staff list (the friend list of the company account). sortLetters and
 * twoSortLetters are not sent by the server: the staff screen fills them from the pinyin of
 * regName to sort and index the list.
 */
public class FriendListInfoBean implements Serializable {

    private String refBusinessId;
    private String regName;
    private String imgUrl;
    private String aliasName;
    public String sortLetters;
    public String twoSortLetters;

    public FriendListInfoBean() {
    }

    public String getRefBusinessId() {
        return refBusinessId;
    }

    public void setRefBusinessId(String refBusinessId) {
        this.refBusinessId = refBusinessId;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getTwoSortLetters() {
        return twoSortLetters;
    }
}
