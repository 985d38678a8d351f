/*
 * Serializable channel entry with an image URL, name, parent id and id, plus a list of
 * sub-channels of the nested SubsEntity type. SubsEntity repeats the same four fields and has no
 * further nesting. The outer type also keeps an isClick flag, false on construction, which callers
 * change through setIsClick; no other method in the class reads or changes it.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class DemandTopChannelBean implements Serializable {

    private String channelImgUrl;
    private String channelName;
    private String channelParentId;
    private String id;
    /**
     * Sub-channels stay null until setSubs is called; getSubs returns the same list object, so
     * changes made through it show up here.
     */
    private List<SubsEntity> subs;

    private boolean isClick = false;

    public void setChannelImgUrl(String channelImgUrl) {
        this.channelImgUrl = channelImgUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelParentId(String channelParentId) {
        this.channelParentId = channelParentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubs(List<SubsEntity> subs) {
        this.subs = subs;
    }

    public String getChannelImgUrl() {
        return channelImgUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelParentId() {
        return channelParentId;
    }

    public String getId() {
        return id;
    }

    public List<SubsEntity> getSubs() {
        return subs;
    }


    public boolean isClick() {
        return isClick;
    }

    /**
     * The setter is named setIsClick while the getter is isClick; callers must use these exact
     * names to toggle the flag.
     */
    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }


    /**
     * Static nested type, so instances need no enclosing DemandTopChannelBean and serialize on
     * their own.
     */
    public static class SubsEntity implements Serializable {

        private String channelImgUrl;
        private String channelName;
        private String channelParentId;
        private String id;

        public void setChannelImgUrl(String channelImgUrl) {
            this.channelImgUrl = channelImgUrl;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelParentId(String channelParentId) {
            this.channelParentId = channelParentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelImgUrl() {
            return channelImgUrl;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelParentId() {
            return channelParentId;
        }

        public String getId() {
            return id;
        }
    }
}
