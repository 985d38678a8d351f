/*
 * Serializable record of plain String fields for alias, company, registration name, user id and a
 * demand count, plus one nested GoodsBean. Each field is read and written only through its own
 * getter and setter, with no checks.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandWatchBean implements Serializable {

    private String aliasName;
    private String company;
    private GoodsBean goods;
    /**
     * The demand count is held as a String, so callers must parse it themselves before doing
     * arithmetic on it.
     */
    private String myDemandCount;
    private String regName;
    private String userFromId;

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

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public String getMyDemandCount() {
        return myDemandCount;
    }

    public void setMyDemandCount(String myDemandCount) {
        this.myDemandCount = myDemandCount;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getUserFromId() {
        return userFromId;
    }

    public void setUserFromId(String userFromId) {
        this.userFromId = userFromId;
    }

}
