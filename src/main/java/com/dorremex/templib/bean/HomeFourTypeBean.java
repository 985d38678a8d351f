/*
 * Serializable category entry with a name, channel category, image URL and int count, plus an
 * isSelect flag that starts false. It can be built empty and filled by setters, or built with the
 * four data fields at once.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class HomeFourTypeBean implements Serializable {
    private String categorName;
    private String channelCategory;
    private String imageUrl;
    private int num;
    private boolean isSelect = false;

    public HomeFourTypeBean() {
    }

    /**
     * Leaves isSelect at its false default; only the four data fields are assigned.
     */
    public HomeFourTypeBean(String categorName, String channelCategory, String imageUrl, int num) {
        this.categorName = categorName;
        this.channelCategory = channelCategory;
        this.imageUrl = imageUrl;
        this.num = num;
    }

    public String getCategorName() {
        return categorName;
    }

    public void setCategorName(String categorName) {
        this.categorName = categorName;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Lists the four data fields but leaves out isSelect, so two beans that differ only in
     * selection print the same; for example, num 3 prints as num=3.
     */
    @Override
    public String toString() {
        return "HomeFourTypeBean{" +
                "categorName='" + categorName + '\'' +
                ", channelCategory='" + channelCategory + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", num=" + num +
                '}';
    }
}
