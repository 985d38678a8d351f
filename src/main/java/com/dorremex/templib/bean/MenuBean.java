package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A menu: its items as one comma separated string.
 */
public class MenuBean implements Serializable {

    private String menu;

    public MenuBean() {
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
