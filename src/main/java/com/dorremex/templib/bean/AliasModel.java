package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One job category with its job titles (sub), for picking aliases when creating a company.
 */
public class AliasModel implements Serializable {

    private String aliasName;
    private List<SubBean> sub = new ArrayList<>();

    public AliasModel() {
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public void setSub(List<SubBean> sub) {
        this.sub = sub;
    }

    /**
     * One job title in a category.
     */
    public static class SubBean implements Serializable {

        private String aliasName;

        public SubBean() {
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }
    }
}
