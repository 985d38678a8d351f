package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A phone contact who is a registered user. extra holds the check state: "checked" or "uncheck",
 * with ";new" appended for a new number.
 */
public class ContactModel implements Serializable {

    private String id;
    private String name;
    private String telephone;
    private String headImage;
    private String extra;

    public ContactModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
