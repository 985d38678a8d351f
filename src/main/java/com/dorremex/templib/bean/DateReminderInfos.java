/*
 * Holds one notification entry: who acted, as an id plus a nested user object; which activity was
 * involved, as id, title and thumbnails; the text; when it happened; whether it was read; and a
 * reply target with its user. Only plain getters and setters exist. actionUserId and replyToId are
 * stored apart from the nested user objects, so nothing keeps an id and its object in step.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DateReminderInfos implements Serializable {
    private String actionType;
    private String actionUserId;
    private DateUserInfo actionUserInfo;
    private String activityId;
    private String activityThumbnails;
    private String activityTitle;
    private String content;
    /**
     * createdAt is a String here, unlike the long timestamps on the activity record, so it must be
     * parsed before any comparison or arithmetic.
     */
    private String createdAt;
    /**
     * isRead is an int that defaults to 0 when never set, and this class gives no meaning to other
     * values.
     */
    private int isRead;
    private String msgBody;
    private String replyToId;
    /**
     * Both nested user objects are held by reference; when they are non-null, their classes must
     * be Serializable for this object to serialize.
     */
    private DateReplyUserInfo replyUserInfo;

    public void setActionType(String actionType) {
        this.actionType = actionType;

    }

    public void setActionUserId(String actionUserId) {
        this.actionUserId = actionUserId;
    }

    public void setActionUserInfo(DateUserInfo actionUserInfo) {
        this.actionUserInfo = actionUserInfo;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityThumbnails(String activityThumbnails) {
        this.activityThumbnails = activityThumbnails;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public void setReplyUserInfo(DateReplyUserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionUserId() {
        return actionUserId;
    }

    public DateUserInfo getActionUserInfo() {
        return actionUserInfo;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityThumbnails() {
        return activityThumbnails;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public DateReplyUserInfo getReplyUserInfo() {
        return replyUserInfo;
    }
}
