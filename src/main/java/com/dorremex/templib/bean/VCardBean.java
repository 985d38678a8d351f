package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A card (a contact) sent in a chat message; the message body is this object as JSON, read back
 * under the keys bid, name, title, company and img.
 */
public class VCardBean implements Serializable {

    private String bid;
    private String name;
    private String title;
    private String company;
    private String img;

    public VCardBean() {
    }

    public VCardBean(String bid, String name, String title, String company, String img) {
        this.bid = bid;
        this.name = name;
        this.title = title;
        this.company = company;
        this.img = img;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
