/*
 * Holds one reply: who wrote it and to whom, by id and name, plus the comment text and three
 * linking ids. All fields are strings stored and returned as given. toString prints every field
 * for logging.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ReplyBean implements Serializable {
    /**
     * The reviewer and toReviewer pairs are filled independently. Nothing here checks that an id
     * matches its name.
     */
    private String reviewerID;
    private String reviewerName;
    private String toReviewerID;
    private String toReviewerName;
    private String comment;
    private String replyRootID;//评论id

    private String commentId;/**回复的动态id*/
    private String myID;//交流的双方id


    public String getReviewerID() {
        return reviewerID;
    }

    public void setReviewerID(String reviewerID) {
        this.reviewerID = reviewerID;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getToReviewerID() {
        return toReviewerID;
    }

    public void setToReviewerID(String toReviewerID) {
        this.toReviewerID = toReviewerID;
    }

    public String getToReviewerName() {
        return toReviewerName;
    }

    public void setToReviewerName(String toReviewerName) {
        this.toReviewerName = toReviewerName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMyID() {
        return myID;
    }

    public void setMyID(String myID) {
        this.myID = myID;
    }

    public String getReplyRootID() {
        return replyRootID;
    }

    public void setReplyRootID(String replyRootID) {
        this.replyRootID = replyRootID;
    }

    @Override
    public String toString() {
        // Concatenates all eight fields in declaration order, each wrapped in single quotes. A
        // null field appears as 'null', because string concatenation turns null into that text.
        // For example, a bean with only comment "hi" prints comment='hi' and 'null' for the other
        // seven.
        return "ReplyBean{" +
                "reviewerID='" + reviewerID + '\'' +
                ", reviewerName='" + reviewerName + '\'' +
                ", toReviewerID='" + toReviewerID + '\'' +
                ", toReviewerName='" + toReviewerName + '\'' +
                ", comment='" + comment + '\'' +
                ", replyRootID='" + replyRootID + '\'' +
                ", commentId='" + commentId + '\'' +
                ", myID='" + myID + '\'' +
                '}';
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
