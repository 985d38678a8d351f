/*
 * Serializable view of one company: its id and name, isBoss and isStaff markers kept as Strings,
 * and a list of member entries. Each member is a nested CompanyInfoEntity holding alias, image
 * URL, grade, user id and user name, again all Strings with plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的企业
 */
public class MyCompanyBean implements Serializable {

    private String companyId;
    private String companyName;
    /**
     * isBoss and isStaff are Strings, not booleans, so callers must compare their text, and a null
     * from an unset field must be handled before calling methods on it.
     */
    private String isBoss;
    private String isStaff;
    /**
     * Null until setCompanyInfo runs; the getter returns the stored list itself.
     */
    private List<CompanyInfoEntity> companyInfo;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIsBoss(String isBoss) {
        this.isBoss = isBoss;
    }

    public void setIsStaff(String isStaff) {
        this.isStaff = isStaff;
    }

    public void setCompanyInfo(List<CompanyInfoEntity> companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIsBoss() {
        return isBoss;
    }

    public String getIsStaff() {
        return isStaff;
    }

    public List<CompanyInfoEntity> getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Static nested and Serializable on its own, so entries can be created without an enclosing
     * MyCompanyBean.
     */
    public static class CompanyInfoEntity implements Serializable {

        private String aliasName;
        private String imgUrl;
        /**
         * Grade is a String here, so ordering by grade needs parsing first.
         */
        private String userGrade;
        private String userId;
        private String userName;

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setUserGrade(String userGrade) {
            this.userGrade = userGrade;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAliasName() {
            return aliasName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUserGrade() {
            return userGrade;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
