/*
 * Holds one customer record as a serializable bean whose fields are public, so callers can read or
 * write them directly or through the paired getters and setters, which touch the same field with
 * no checks or conversion. Besides id, name and image fields, it carries tag, grade, company,
 * group and referring-user values, a dual flag, a selection flag and keys for pinyin ordering.
 * toString reports only five of these fields.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class YLCustomer implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable across builds as long as the field layout
     * stays compatible; getSerialversionuid returns this same constant.
     */
    private static final long serialVersionUID = 1L;
    public String CustomerId;
    public String CustomerName;
    public String ImgUrl;
    public String AliasName;
    public String TagId;
    public String TagName;
    public String UserGrade;
    public String CompanyName;
    public String companyId;
    /**
     * Both booleans start false until set; IsDual is read through isIsDual, while Selected uses
     * the usual isSelected and setSelected pair.
     */
    public boolean IsDual;
    public boolean Selected;
    public String GroupId;
    public String GroupName;
    public String refUserId;

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public boolean isIsDual() {
        return IsDual;
    }

    public void setIsDual(boolean isDual) {
        IsDual = isDual;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String aliasName) {
        AliasName = aliasName;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    /**
     * These four fields are declared after the accessors but are ordinary instance fields,
     * serialized like the others and null until assigned.
     */
    public String sortLetters; //显示数据拼音的首字母
    public String twoSortLetters; //显示数据拼音的首字母
    public String regMobile;
    public String PinYinName;//名称全拼(便于排序)

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getTwoSortLetters() {
        return twoSortLetters;
    }

    public void setTwoSortLetters(String twoSortLetters) {
        this.twoSortLetters = twoSortLetters;
    }

    public String getRegMobile() {
        return regMobile;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    public String getPinYinName() {
        return PinYinName;
    }

    public void setPinYinName(String pinYinName) {
        PinYinName = pinYinName;
    }

    @Override
    public String toString() {
        // Prints IsDual, CompanyName, companyId, TagName and CustomerName only; a null string
        // shows inside its quotes, so an unset company prints as CompanyName='null'.
        return "YLCustomer{" +
                "IsDual=" + IsDual +
                ", CompanyName='" + CompanyName + '\'' +
                ", companyId='" + companyId + '\'' +
                ", TagName='" + TagName + '\'' +
                ", CustomerName='" + CustomerName + '\'' +
                '}';
    }
}
