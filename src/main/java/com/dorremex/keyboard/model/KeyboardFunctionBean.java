/*
 * Serializable holder for one keyboard function panel item: a display name that can be changed
 * through setName, and an int image resource id that is fixed once constructed.
 */
package com.dorremex.keyboard.model;

import java.io.Serializable;

/**
 * 键盘功能面板的一项：名称 + 图标
 */
public class KeyboardFunctionBean implements Serializable {
    private String name;
    private int imgRes;

    public KeyboardFunctionBean() {
    }

    public KeyboardFunctionBean(String name, int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }
}
