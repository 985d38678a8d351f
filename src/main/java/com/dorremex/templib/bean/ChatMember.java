package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * Serializable bean for one chat member, with name, id, company, image URL, alias and a selection
 * flag, all set by its single constructor.
 */
public class ChatMember implements Serializable {

    public String userName;

    public String userid;

    public String company;

    public String imgUrl;

    public String aliasName;
    public boolean selected;

    public ChatMember(String userName, String userid, String company, String imgUrl, String aliasname, boolean selected) {
        this.userName = userName;
        this.userid = userid;
        this.company = company;
        this.imgUrl = imgUrl;
        this.aliasName = aliasname;
        this.selected = selected;
    }

    /**
     * Returns only userName, so any code that renders the object as a string shows just the name.
     */
    @Override
    public String toString() {
        return userName;
    }
}
