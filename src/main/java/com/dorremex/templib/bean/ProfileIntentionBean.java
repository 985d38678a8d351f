package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One row of a company report (profile intention, and via FactoryInspectionBean the factory
 * inspection): a title, its comment, and a type ("photo" means the comment is a picture url).
 */
public class ProfileIntentionBean implements Serializable {

    private String title;
    private String comment;
    private String type;

    public ProfileIntentionBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
