/*
 * Holds one activity record as a Serializable value object. It carries text fields, long
 * timestamps, coordinates, counts kept as strings, a nested owner and project, and three lists of
 * nested entries. Every method is a plain getter or setter, and nothing validates, converts or
 * links fields, so keeping them consistent is up to the caller. No serialVersionUID is declared,
 * so the JVM derives one from the class shape; changing fields or public methods makes copies
 * serialized before the change fail to deserialize.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateNewsAndActivity implements Serializable {
    private String id;

    /**
     * status, type and the is* flags below are all Strings, so their allowed values are fixed only
     * by whoever fills and reads them, and comparisons need equals(), not ==.
     */
    private String status;
    private String type;
    private String title;
    private String desc;
    private String categoryNote;

    private String isExpires;
    private String isLike;

    /**
     * The four times are primitive longs, so an unset value reads as 0 rather than null; their
     * unit is not fixed here, and no check keeps startTime before endTime.
     */
    private long createdAt;
    private long updatedAt;
    private long startTime;
    private long endTime;

    private String locationName;
    /**
     * Coordinates default to 0.0, so a record with no location looks the same as one at latitude
     * 0, longitude 0; lng and lat are set by separate calls with no range check.
     */
    private double locationLng;
    private double locationLat;

    /**
     * The member limit is stored as text, separately from memberNum and memberList, so it must be
     * parsed before any comparison with them.
     */
    private String limitedNum;

    private String refOwnerId;
    /**
     * The owner is held by reference. When it is non-null, its class must also be Serializable, or
     * writing this object throws NotSerializableException; the same holds for yueProject and for
     * the elements of the three lists.
     */
    private DateOwner owner;
    private String refCategoryId;

    private String isApplyOrJoin;


    private String isDeleted;


    /**
     * Both pre* values are single Strings, not lists; any splitting into ids is left to the
     * caller.
     */
    private String preBlackList;
    private String preMemberIdList;
    /**
     * picNum is an int that defaults to 0 and is not derived from thumbnails or poster.
     */
    private int picNum;

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePriceUnit() {
        return salePriceUnit;
    }

    public void setSalePriceUnit(String salePriceUnit) {
        this.salePriceUnit = salePriceUnit;
    }

    /**
     * The price and its unit are separate strings, and neither is parsed here, so showing a price
     * takes both.
     */
    private String salePrice;
    private String salePriceUnit;

    public void setCategoryNote(String categoryNote) {
        this.categoryNote = categoryNote;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getIsExpires() {
        return isExpires;
    }

    public void setIsExpires(String isExpires) {
        this.isExpires = isExpires;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsApplyOrJoin(String isApplyOrJoin) {
        this.isApplyOrJoin = isApplyOrJoin;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setOwner(DateOwner owner) {
        this.owner = owner;
    }

    public void setRefCategoryId(String refCategoryId) {
        this.refCategoryId = refCategoryId;
    }

    public void setRefOwnerId(String refOwnerId) {
        this.refOwnerId = refOwnerId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public YueProject getYueProject() {
        return yueProject;
    }

    public void setYueProject(YueProject yueProject) {
        this.yueProject = yueProject;
    }

    public String getCategoryNote() {

        return categoryNote;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getIsApplyOrJoin() {
        return isApplyOrJoin;
    }

    public String getIsLike() {
        return isLike;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public String getLocationName() {
        return locationName;
    }

    public DateOwner getOwner() {
        return owner;
    }

    public String getRefCategoryId() {
        return refCategoryId;
    }

    public String getRefOwnerId() {
        return refOwnerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    private YueProject yueProject;

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    private String thumbnails;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    private String poster;

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * 成员数量
     */
    private String memberNum;


    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    private String commentNum;

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * memberNum, commentNum and likeNum are set independently of memberList, commentList and
     * likeList, so they can disagree with the list sizes; a list of 3 entries can sit beside a
     * count of "0".
     */
    private String likeNum;

    private String alreadySaleNum;

    /**
     * The three lists start as empty ArrayLists, so their getters return a non-null list on a
     * fresh object; the setters store whatever reference they get, including null, without copying
     * it.
     */
    private List<DateLikeList> likeList = new ArrayList<>();

    /**
     * Returns the live list, so adding to or removing from it changes this object's state
     * directly.
     */
    public List<DateLikeList> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<DateLikeList> likeList) {
        this.likeList = likeList;
    }

    public List<DateCommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DateCommentList> commentList) {
        this.commentList = commentList;
    }

    private List<DateCommentList> commentList = new ArrayList<>();


    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * isShow starts at 1, the only field here with a non-default initial value; an object read
     * back through Java serialization takes the stored value instead of this initializer.
     */
    private int isShow = 1;

    public String getLimitedNum() {
        return limitedNum;
    }

    public void setLimitedNum(String limitedNum) {
        this.limitedNum = limitedNum;
    }

    public String getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(String groupChat) {
        this.groupChat = groupChat;
    }

    private String groupChat;
    /**
     * memberList uses the same element type as likeList.
     */
    private List<DateLikeList> memberList = new ArrayList<>();


    public List<DateLikeList> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DateLikeList> memberList) {
        this.memberList = memberList;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPreBlackList() {
        return preBlackList;
    }

    public void setPreBlackList(String preBlackList) {
        this.preBlackList = preBlackList;
    }

    public String getPreMemberIdList() {
        return preMemberIdList;
    }

    public void setPreMemberIdList(String preMemberIdList) {
        this.preMemberIdList = preMemberIdList;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public String getAlreadySaleNum() {
        return alreadySaleNum;
    }

    public void setAlreadySaleNum(String alreadySaleNum) {
        this.alreadySaleNum = alreadySaleNum;
    }
}
