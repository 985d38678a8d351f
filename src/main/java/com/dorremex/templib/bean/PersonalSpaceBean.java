/*
 * Serializable aggregate for one user's space. It combines a UserModel, an unread count and a list
 * of PostModel, all set and read through plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's personal space: the user, the count of unread messages and the user's posts.
 */
public class PersonalSpaceBean implements Serializable {

    private UserModel user;
    /**
     * Reads 0 until set, since it is a primitive int.
     */
    private int messageNum;
    /**
     * Starts as an empty list, so a bean built without posts returns an empty list rather than
     * null. setPosts can still store null, and getPosts hands out this same list instance.
     */
    private List<PostModel> posts = new ArrayList<>();

    public PersonalSpaceBean() {
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public List<PostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<PostModel> posts) {
        this.posts = posts;
    }
}
