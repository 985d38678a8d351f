/*
 * Describes one form field of a demand using strings only: title, type, comment, allowed values, a
 * numeric limit, display order and whether it is required.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DemandFormBean implements Serializable{

    private String comment;
    /**
     * enums, numlimit, order and required are all text, so callers must parse them; sorting order
     * as text puts "10" before "9" unless it is converted first.
     */
    private String enums;
    private String numlimit;
    private String order;
    private String required;
    private String title;
    private String type;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEnums(String enums) {
        this.enums = enums;
    }

    public void setNumlimit(String numlimit) {
        this.numlimit = numlimit;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public String getEnums() {
        return enums;
    }

    public String getNumlimit() {
        return numlimit;
    }

    public String getOrder() {
        return order;
    }

    public String getRequired() {
        return required;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
