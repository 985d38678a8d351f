/*
 * Serializable comment record that can hold child comments of the same type, plus details of its
 * topic in InfoBean. Setting the children through setSubs also builds a parallel list of ReplyBean
 * objects, one per child in the same order. Each copies the child's text, author and target ids
 * and names, parent id and comment id, and is stamped with the current user's business id from
 * GlobalVar. That derived list has no setter and is null until setSubs runs. It is rebuilt only on
 * each setSubs call, so later edits to the stored subs list do not reach it.
 */
package com.dorremex.appcontroller.bean;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.ReplyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description :评论
 */
public class CommentModel implements Serializable {
    /**
     * comment : 吐槽内容
     * commentImgs : 吐槽图片
     * headImage : 头像地址
     * isBest : 0 表示吐槽，1表示最佳回答
     */

    private String comment;
    private String commentId;
    private String commentImgs;
    private long createdAt;
    private String headImage;
    /**
     * Topic details for the comment; null until set.
     */
    private InfoBean info;
    private int isAnonymity;
    private int isBest;
    /**
     * Copied into each reply as its reply root id by getCommentReplyData.
     */
    private String parentId;
    private String toUserId;
    private String toUserName;
    private String userId;
    private String userName;
    /**
     * Child comments, stored by reference; set them through setSubs so the reply list matches.
     */
    private List<CommentModel> subs;
    /**
     * Derived from subs by getCommentReplyData; nothing else in this class assigns it. Java
     * serialization writes it along with info and subs, so their element types must be
     * serializable.
     */
    private List<ReplyBean> commentItemBeenList;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentImgs() {
        return commentImgs;
    }

    public void setCommentImgs(String commentImgs) {
        this.commentImgs = commentImgs;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(int isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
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

    public List<CommentModel> getSubs() {
        return subs;
    }

    public void setSubs(List<CommentModel> subs) {
        this.subs = subs;
        // Rebuilt on every call. Passing null makes the conversion loop throw
        // NullPointerException, and an empty list yields an empty reply list.
        this.commentItemBeenList = getCommentReplyData(subs);
    }

    public List<ReplyBean> getCommentItemBeenList() {
        return commentItemBeenList;
    }

    private List<ReplyBean> getCommentReplyData(List<CommentModel> subs) {
        // A fresh list on each call, so the previous reply list is replaced rather than appended
        // to.
        List<ReplyBean> commentReplyBeanList = new ArrayList<>();
        // Only direct children are converted: each item's own subs are not read, so deeper replies
        // are left out.
        for (CommentModel item : subs) {
            ReplyBean commentItemBean = new ReplyBean();
            commentItemBean.setComment(item.getComment());
            // Example: a child with userId u1, toUserId u2 and parentId p becomes a bean with
            // reviewer u1, target u2 and reply root p.
            commentItemBean.setToReviewerID(item.getToUserId());
            commentItemBean.setToReviewerName(item.getToUserName());
            commentItemBean.setReviewerID(item.getUserId());
            commentItemBean.setReviewerName(item.getUserName());
            commentItemBean.setReplyRootID(item.getParentId());
            // Each bean keeps the same comment id as its source child, which links the two.
            commentItemBean.setCommentId(item.getCommentId());
            // Read from GlobalVar at conversion time, so every bean in one call gets the same id:
            // that of whoever is the current user then.
            commentItemBean.setMyID(GlobalVar.getUserInfo().getRefBusinessId());//自己的ID
            commentReplyBeanList.add(commentItemBean);
        }
        return commentReplyBeanList;
    }

    /**
     * Static, so it can be created and serialized without an enclosing CommentModel instance.
     */
    public static class InfoBean implements Serializable {
        /**
         * activityHeadImage : 发起热吐槽的宝宝头像地址
         * activityUserName : 发起热吐槽的宝宝用户名
         * barName : 单位/吧名
         * channel : 0
         * commentUserId : 话题发布人_ID
         * commentUserName : 话题用户名
         * isAnonymity : 0
         * refActivityId : 吧ID
         * thumbnails : 话题图片
         * title : 话题标题
         * topComment : 话题内容
         * topCommentImgs : 话题图片
         * type : commentPopMsg
         */

        private String activityHeadImage;
        private String activityUserName;
        private String barName;
        private int channel;
        private String commentUserId;
        private String commentUserName;
        private int isAnonymity;
        private String refActivityId;
        private String thumbnails;
        private String title;
        private String topComment;
        private String topCommentImgs;
        private String type;

        public String getActivityHeadImage() {
            return activityHeadImage;
        }

        public void setActivityHeadImage(String activityHeadImage) {
            this.activityHeadImage = activityHeadImage;
        }

        public String getActivityUserName() {
            return activityUserName;
        }

        public void setActivityUserName(String activityUserName) {
            this.activityUserName = activityUserName;
        }

        public String getBarName() {
            return barName;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getCommentUserId() {
            return commentUserId;
        }

        public void setCommentUserId(String commentUserId) {
            this.commentUserId = commentUserId;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public void setCommentUserName(String commentUserName) {
            this.commentUserName = commentUserName;
        }

        public int getIsAnonymity() {
            return isAnonymity;
        }

        public void setIsAnonymity(int isAnonymity) {
            this.isAnonymity = isAnonymity;
        }

        public String getRefActivityId() {
            return refActivityId;
        }

        public void setRefActivityId(String refActivityId) {
            this.refActivityId = refActivityId;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopComment() {
            return topComment;
        }

        public void setTopComment(String topComment) {
            this.topComment = topComment;
        }

        public String getTopCommentImgs() {
            return topCommentImgs;
        }

        public void setTopCommentImgs(String topCommentImgs) {
            this.topCommentImgs = topCommentImgs;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
