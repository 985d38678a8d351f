/*
 * Represents one company search result: the company id and name plus a list of member entries.
 * Each member carries its own user and company fields. All values are strings or lists stored by
 * reference. The setters do not check that a member's companyId matches the outer one.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 企业搜索结果模型
 */

public class SearchCompanyBean implements Serializable {

    /**
     * companyId : 933478079321927680
     * companyName : fda
     */

    private String companyId;
    private String companyName;

    /**
     * Null until setMemberInfo is called. The list is not copied, so later changes to the caller's
     * list show through here.
     */
    private List<MemberInfoEntity> memberInfo;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMemberInfo(List<MemberInfoEntity> memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<MemberInfoEntity> getMemberInfo() {
        return memberInfo;
    }

    /**
     * Each member has its own companyId field, which may differ from the enclosing company's id
     * since nothing links the two.
     */
    public static class MemberInfoEntity implements Serializable{
        private String aliasName;
        private String companyId;
        private String imgUrl;
        /**
         * The grade is kept as text. Numeric comparisons need parsing, and a null value cannot be
         * parsed.
         */
        private String userGrade;
        private String userId;
        private String userName;
        /**
         * Unlike the other member fields, regMobile has its getter and setter placed together at
         * the end, but it behaves the same.
         */
        private String regMobile;


        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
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

        public String getCompanyId() {
            return companyId;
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

        public String getRegMobile() {
            return regMobile;
        }

        public void setRegMobile(String regMobile) {
            this.regMobile = regMobile;
        }
    }
}
