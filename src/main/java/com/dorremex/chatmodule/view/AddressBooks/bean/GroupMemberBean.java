/*
 * Serializable data holder for one member in a contact-picking list. It holds display fields, a
 * user id, a selection flag and two sort keys: a letter group plus a finer key for ordering within
 * the same letter.
 */
package com.dorremex.chatmodule.view.AddressBooks.bean;

import java.io.Serializable;

/**
 * 选择联系人列表中的一个成员，带拼音排序字母
 */
public class GroupMemberBean implements Serializable {
    private String name;
    private String imgUrl;
    private String aliasName;
    private String company;
    /**
     * Public and also exposed through accessors, so it can be changed either way; the same holds
     * for selected.
     */
    public String userid;
    private String sortLetters;    //显示数据拼音的首字母
    private String twoSortLetters; //名字第一个字的拼音，首字母相同时再排序
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Nothing here derives the sort keys from name, so callers must set both before sorting.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getTwoSortLetters() {
        return twoSortLetters;
    }

    public void setTwoSortLetters(String twoSortLetters) {
        this.twoSortLetters = twoSortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
