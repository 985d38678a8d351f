package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One member tile of a chat: its default head picture, name, user id ("+" and "-" mark the add
 * and remove tiles), web head picture, manager flag ("1" manager) and check state.
 * Serializable, since member lists travel in Intent extras.
 */
public class chatperson implements Serializable {

    private int resImg;
    private String name;
    private String userid;
    private String webHeadImg;
    private String isManager;
    // Read and written directly by the member pickers.
    public boolean selected;

    public chatperson() {
    }

    public chatperson(int resImg, String name, String userid) {
        this.resImg = resImg;
        this.name = name;
        this.userid = userid;
    }

    public int getResImg() {
        return resImg;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWebHeadImg() {
        return webHeadImg;
    }

    public void setWebHeadImg(String webHeadImg) {
        this.webHeadImg = webHeadImg;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
