/*
 * Plain holder that pairs a post with its comments. Both start null and are set only through the
 * setters, which store the given references.
 */
package com.dorremex.appcontroller.bean;

import com.dorremex.templib.bean.PostModel;

import java.util.List;

/**
 * 帖子详情：帖子本身和它的第一页评论
 */
public class PostInfoModel {

    private PostModel post;
    private List<CommentModel> comments;

    public PostInfoModel() {
    }

    public PostModel getPost() {
        return post;
    }

    public void setPost(PostModel post) {
        this.post = post;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }
}
