package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a bar's posts (empty when the server sends none).
 */
public class PostBarDetailBean implements Serializable {

    private List<PostModel> posts = new ArrayList<>();

    public PostBarDetailBean() {
    }

    public List<PostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<PostModel> posts) {
        this.posts = posts;
    }
}
