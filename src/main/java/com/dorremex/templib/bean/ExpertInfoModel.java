/*
 * Serializable profile of an expert. It holds text fields such as name, introduction, position,
 * specialty and image URLs, int state and grade codes, a long estimated time, double coefficient
 * and price values, and a list of ExpertAddrListModel entries. Every member is a plain getter or
 * setter that stores or returns the field unchanged, so no value is checked, defaulted or derived
 * here.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专家简介
 */
public class ExpertInfoModel implements Serializable {

    private String introduction;
    /**
     * activateState, approvalStatus and workingState are bare int codes; this class gives them no
     * meaning and they stay 0 until set.
     */
    private int activateState;
    private String appointmentAddress;
    private int approvalStatus;
    private String backgroundImgUrl;
    private String businessId;
    private String companyPosition;
    /**
     * A long with no unit attached in this class; whatever scale the setter receives is returned
     * unchanged.
     */
    private long estimatedTime;
    /**
     * The coefficient and totalPrice are doubles, so decimal amounts such as 0.1 plus 0.2 sum to
     * 0.30000000000000004 rather than 0.3; round them before showing or comparing.
     */
    private double evaluationCoefficient;
    private String expertId;
    private int grade;
    private String headImgUrl;
    /**
     * Meeting count and grade are ints that start at 0, and the setters enforce no range.
     */
    private int meetingsNum;
    private String name;
    private String specializesField;
    private double totalPrice;
    private int workingState;
    /**
     * Null until setExpertAddrList runs; the getter returns this same list object, so edits made
     * through it change this model.
     */
    private List<ExpertAddrListModel> expertAddrList;

    public int getActivateState() {
        return activateState;
    }

    public void setActivateState(int activateState) {
        this.activateState = activateState;
    }

    public String getAppointmentAddress() {
        return appointmentAddress;
    }

    public void setAppointmentAddress(String appointmentAddress) {
        this.appointmentAddress = appointmentAddress;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public long getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public double getEvaluationCoefficient() {
        return evaluationCoefficient;
    }

    public void setEvaluationCoefficient(double evaluationCoefficient) {
        this.evaluationCoefficient = evaluationCoefficient;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecializesField() {
        return specializesField;
    }

    public void setSpecializesField(String specializesField) {
        this.specializesField = specializesField;
    }

    /**
     * Returned exactly as stored; no rounding or currency formatting happens here.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getWorkingState() {
        return workingState;
    }

    public void setWorkingState(int workingState) {
        this.workingState = workingState;
    }

    public List<ExpertAddrListModel> getExpertAddrList() {
        return expertAddrList;
    }

    public void setExpertAddrList(List<ExpertAddrListModel> expertAddrList) {
        this.expertAddrList = expertAddrList;
    }



}
