package com.dravolin.expertmodule.model;

import java.io.Serializable;

/**
 * 大匠（专家）信息：列表、详情和预约页共用。
 * Serializable, because MakeAnAppointmentActivity receives it through a Bundle.
 */
public class ExpertModel implements Serializable {

    private String expertId;
    private String name;
    /**
     * The expert's own user id (refBusinessId); ExpertInfoActivity compares it with the current
     * user to stop self-booking.
     */
    private String businessId;
    /**
     * 1 = accepting appointments; 2, 3 = not accepting.
     */
    private int workingState;
    private String headImgUrl;
    private int grade;
    private String companyPosition;
    private String introduction;
    private int meetingsNum;
    private String backgroundImgUrl;
    private String appointmentAddress;
    private double totalPrice;
    /**
     * 约谈时长，毫秒
     */
    private long estimatedTime;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getWorkingState() {
        return workingState;
    }

    public void setWorkingState(int workingState) {
        this.workingState = workingState;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getMeetingsNum() {
        return meetingsNum;
    }

    public void setMeetingsNum(int meetingsNum) {
        this.meetingsNum = meetingsNum;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getAppointmentAddress() {
        return appointmentAddress;
    }

    public void setAppointmentAddress(String appointmentAddress) {
        this.appointmentAddress = appointmentAddress;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }
}
