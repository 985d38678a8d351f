/*
 * Serializable bean carrying an expert id together with the expert's activation, approval,
 * application and trip-change status codes, each exposed through a plain getter and setter.
 */
package com.dravolin.expertmodule.model;

import java.io.Serializable;

/**
 * Every code defaults to 0 until it is set. The setters store any int without checking it against
 * the values listed on the fields, so a code outside those lists is kept as is.
 */
public class RewardQuestionModel implements Serializable {

    /**
     * 被激活的状态----0=保密和未申请，1=使专家公开和申请
     */
    private int activateState;
    /**
     * 状态----初始值为0=未验证，1=进行中，2=已撤销，3=已通过
     */
    private int approvalStatus;
    /**
     * 专家编号
     */
    private String expertId;
    /**
     * 专家申请—0=无请求，1=已发送请求
     */
    private int isApply;
    /**
     * 行程的变化—0=无改变，1=行程状态从待提现到等待支付，2=行程状态从待提现到撤销，3=发起了一场新的旅行
     */
    private int tripChangeState;

    public int getActivateState() {
        return activateState;
    }

    public void setActivateState(int activateState) {
        this.activateState = activateState;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public int getTripChangeState() {
        return tripChangeState;
    }

    public void setTripChangeState(int tripChangeState) {
        this.tripChangeState = tripChangeState;
    }
}
