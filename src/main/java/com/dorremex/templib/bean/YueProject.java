/*
 * Carries one project's settings and state as a serializable bean with private fields and plain
 * getters and setters that store and return values unchanged. Most on/off options, such as auto
 * confirmation, member visibility, group chat and picture or remark permissions, are kept as
 * Strings rather than booleans, so their encoding comes from whoever fills the object. Times
 * appear both as boxed Longs (createdAt, serverTime) and as Strings (activateTime, deadLine,
 * updatedAt). Two owner lists, a process object, and copy, price and video fields complete the
 * record.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to deserialize.
 */
public class YueProject implements Serializable {
    /**
     * Both DateOwner lists are stored and returned by reference, so a caller that changes the list
     * from a getter changes this object's contents too; each list is null until set.
     */
    private List<DateOwner> activityOwnerList;
    /**
     * createdAt and serverTime are boxed, so they read as null rather than 0 until assigned, and
     * unboxing an unset value into a long throws NullPointerException.
     */
    private Long createdAt;
    private String refOwnerId;
    private String status;
    private String activateTime;//开始时间
    private String deadLine;//结束时间
    private String autoUpdate;//是否注入通讯录
    private String isAutoConfirm;//是否打卡签到
    private String indivdual;//联系人是否可见
    private String isMemberNotice;//是否关闭入团通知
    private String isMemberOpen;//成员是否可增减
    private String noGroupChat;// 是否公开团队
    /**
     * The three id-list fields are single Strings, not collections; this class does not split or
     * parse them, so any separator format is left to the code that reads them.
     */
    private String preBlackList;//黑名单
    private String preInviteIdList;//邀请加入的人
    private String preMemberIdList;//团队成员
    /**
     * totalCopies is a String while orderCopies is an int starting at 0, so comparing the two
     * needs totalCopies parsed first, and a non-numeric value makes that parse throw
     * NumberFormatException.
     */
    private String totalCopies;
    private String updatedAt;
    private String updatedBy;
    private String limitedContent;
    private int orderCopies;
    /**
     * Held by reference like the lists; null until setProjectProcess is called.
     */
    private VipProjectProcess projectProcess;
    private Long serverTime;
    /**
     * Starts at 0.0 when never set; maxPriceOwnerList is kept separately and does not change when
     * this value changes.
     */
    private double maxPrice;
    private String isAddPic;//是否允许成员添加图片
    private String isTopShow;//置顶
    private List<DateOwner> maxPriceOwnerList;
    private String isAddRemark;//是否允许添加备注

    private String videoSID;//团队视频的sID

    public List<DateOwner> getActivityOwnerList() {
        return activityOwnerList;
    }

    public void setActivityOwnerList(List<DateOwner> activityOwnerList) {
        this.activityOwnerList = activityOwnerList;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getRefOwnerId() {
        return refOwnerId;
    }

    public void setRefOwnerId(String refOwnerId) {
        this.refOwnerId = refOwnerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VipProjectProcess getProjectProcess() {
        return projectProcess;
    }

    public void setProjectProcess(VipProjectProcess projectProcess) {
        this.projectProcess = projectProcess;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public String getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(String autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getIsAutoConfirm() {
        return isAutoConfirm;
    }

    public void setIsAutoConfirm(String isAutoConfirm) {
        this.isAutoConfirm = isAutoConfirm;
    }

    public String getIndivdual() {
        return indivdual;
    }

    public void setIndivdual(String indivdual) {
        this.indivdual = indivdual;
    }

    public String getIsMemberNotice() {
        return isMemberNotice;
    }

    public void setIsMemberNotice(String isMemberNotice) {
        this.isMemberNotice = isMemberNotice;
    }

    public String getIsMemberOpen() {
        return isMemberOpen;
    }

    public void setIsMemberOpen(String isMemberOpen) {
        this.isMemberOpen = isMemberOpen;
    }

    public String getNoGroupChat() {
        return noGroupChat;
    }

    public void setNoGroupChat(String noGroupChat) {
        this.noGroupChat = noGroupChat;
    }

    public String getPreBlackList() {
        return preBlackList;
    }

    public void setPreBlackList(String preBlackList) {
        this.preBlackList = preBlackList;
    }

    public String getPreInviteIdList() {
        return preInviteIdList;
    }

    public void setPreInviteIdList(String preInviteIdList) {
        this.preInviteIdList = preInviteIdList;
    }

    public String getPreMemberIdList() {
        return preMemberIdList;
    }

    public void setPreMemberIdList(String preMemberIdList) {
        this.preMemberIdList = preMemberIdList;
    }

    public String getTotalCopies() {
        return totalCopies;
    }

    public void setTotalCopies(String totalCopies) {
        this.totalCopies = totalCopies;
    }

    public int getOrderCopies() {
        return orderCopies;
    }

    public void setOrderCopies(int orderCopies) {
        // Accepts any int, including negatives; no check against totalCopies is made here.
        this.orderCopies = orderCopies;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getLimitedContent() {
        return limitedContent;
    }

    public void setLimitedContent(String limitedContent) {
        this.limitedContent = limitedContent;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getIsAddPic() {
        return isAddPic;
    }

    public void setIsAddPic(String isAddPic) {
        this.isAddPic = isAddPic;
    }

    public String getIsTopShow() {
        return isTopShow;
    }

    public void setIsTopShow(String isTopShow) {
        this.isTopShow = isTopShow;
    }

    public List<DateOwner> getMaxPriceOwnerList() {
        return maxPriceOwnerList;
    }

    public void setMaxPriceOwnerList(List<DateOwner> maxPriceOwnerList) {
        this.maxPriceOwnerList = maxPriceOwnerList;
    }

    public String getIsAddRemark() {
        return isAddRemark;
    }

    public void setIsAddRemark(String isAddRemark) {
        this.isAddRemark = isAddRemark;
    }

    public String getVideoSID() {
        return videoSID;
    }

    public void setVideoSID(String videoSID) {
        this.videoSID = videoSID;
    }
}
