/*
 * Serializable holder for one approval entry: the giver's head image and name, and the text, set
 * and read through plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One approval ("认可") of a user: who gave it and what was said.
 */
public class PraiseModel implements Serializable {

    private String headImage;
    private String userName;
    /**
     * Free text stored as given; null when not sent.
     */
    private String content;

    public PraiseModel() {
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
