/*
 * Serializable holder for one post as received, with no logic beyond plain accessors. Its int and
 * long fields default to 0, and every String defaults to null. Its channel, type, anonymity and
 * boutique codes are stored as given, with no mapping here.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One post of the post bar (or a news / mall post pushed into it), as the server sends it.
 * For a video post desc holds the video id and playAuth the player's auth; otherwise desc is
 * the post text.
 */
public class PostModel implements Serializable {

    /**
     * Left null when not sent, like every String field of this class.
     */
    private String refActivityId;
    private String barName;
    private String userId;
    private String userName;
    private String headImage;
    private String title;
    private String desc;
    /**
     * A single String, not a list, so several thumbnails would have to share one value.
     */
    private String thumbnails;
    private String type; // Newpost, Video, Order, Post
    /**
     * An unset channel reads 0, which the listed codes treat as an own post.
     */
    private int channel; // 0 own post, 1 mall activity, 2 outside news
    /**
     * Nothing here interprets the value; a reader compares it against 1.
     */
    private int isAnonymity; // 1 anonymous
    /**
     * An unset post reads 0 here, not the boutique code 3.
     */
    private int boutiqueStatus; // 3 boutique
    /**
     * browseNum, commentNum and playNum are stored as sent and read 0 when unset. Nothing in this
     * class increments them.
     */
    private int browseNum;
    private int commentNum;
    private int playNum;
    /**
     * A primitive long that reads 0 when unset.
     */
    private long createdAt;
    /**
     * Only paired with a video id in desc; for other post types it carries nothing this class
     * relies on.
     */
    private String playAuth;

    public PostModel() {
    }

    public String getRefActivityId() {
        return refActivityId;
    }

    public void setRefActivityId(String refActivityId) {
        this.refActivityId = refActivityId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(int isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public int getBoutiqueStatus() {
        return boutiqueStatus;
    }

    public void setBoutiqueStatus(int boutiqueStatus) {
        this.boutiqueStatus = boutiqueStatus;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
