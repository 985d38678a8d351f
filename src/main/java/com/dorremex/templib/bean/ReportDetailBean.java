/*
 * Groups an int apply status with two lists, one of factory inspection records and one of profile
 * entries. The lists are stored by reference and stay null until set.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class ReportDetailBean implements Serializable {


    /**
     * applyStatus : 40
     * factoryInspection : [{"createAt":0,"factoryAddr":"","factoryAreaCode":"","factoryAreaName":"","factoryCheckId":"","factoryLat":"","factoryLng":"","factoryPicture":"","profile":""}]
     * profile : [{"createAt":0,"profileAddr":"","profileAreaCode":"1229","profileAreaName":"涪城区","profileEmployees":"","profileExitsProduct":"","profileId":"","profileInfo":"","profileProduct":""}]
     */

    private int applyStatus;
    private List<FactoryInspectionBean> factoryInspection;
    /**
     * The field named profile holds ProfileIntentionBean entries, not ProfileBean.
     */
    private List<ProfileIntentionBean> profile;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public List<FactoryInspectionBean> getFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(List<FactoryInspectionBean> factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    public List<ProfileIntentionBean> getProfile() {
        return profile;
    }

    public void setProfile(List<ProfileIntentionBean> profile) {
        this.profile = profile;
    }
}
