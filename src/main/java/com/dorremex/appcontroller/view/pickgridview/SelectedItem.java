/*
 * A serializable grid entry whose flag decides its role: an empty flag marks a content item
 * carrying an image URL, contact name and id, "+" marks the add tile, and "-" marks the remove
 * tile. The static factories set the flag, and the is-methods test it.
 */
package com.dorremex.appcontroller.view.pickgridview;

import com.dorremex.easylinkingutils.utils.StringUtil;

import java.io.Serializable;

/**
 * 九宫格选择项包装类
 */
public class SelectedItem implements Serializable {

    private String imgUrl; //图片地址
    private String perName; //联系人名字
    private String perId; //联系人id
    /**
     * The only constructor overwrites this default with its argument.
     */
    private String flag = ""; //用于标记
    private String obj;

    public SelectedItem(String flag) {
        this.flag = flag;
    }

    public static SelectedItem getAddBean() {
        return new SelectedItem("+");
    }

    public static SelectedItem getDeleteBean() {
        return new SelectedItem("-");
    }

    public static SelectedItem getItemBean() {
        return new SelectedItem("");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public boolean isItemBean() {
        return StringUtil.isEmpty(flag);
    }

    /**
     * equals is called on flag itself, so a flag set to null through setFlag throws
     * NullPointerException here and in isDeleteBean.
     */
    public boolean isAddBean() {
        return flag.equals("+");
    }

    public boolean isDeleteBean() {
        return flag.equals("-");
    }

}
