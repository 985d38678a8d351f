/*
 * Models a tag tree. This class is the top-level node with a level number, id, name, display-name
 * cache and a list of SubTagsListEntity children. Each child holds its own list of the same type,
 * so the tree can nest to any depth. isOpen and isSelect on the top node and click on each child
 * hold UI state only. getTagNameTemp lazily fills the display name from tagName on first read.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * file:仪器标签结构
 */

public class RelationshipInfoBean implements Serializable{


    private boolean isOpen = false;//是否开启
    private boolean isSelect = false;//是否选中
    /**
     * levelNum : 1
     * tagId : 787c8bf9-c0e1-110a-7895-4161d29b100cddd
     * tagName : 工业机器人ddd
     * subTagsList : [{"tagId":"787c8bf9-110c-79f8-85de-64fb1ce7f78fddd","tagName":"机器人整机ddd","subTagsList":[{"tagId":"787c8bf9-c074-110a-7cf5-4161ccde100cddd","tagName":"铲运机器人ddd"},{"tagId":"787c8bf9-c074-110a-7cbd-4161cce6100cddd","tagName":"机械手ddd"},{"tagId":"787c8bf9-c074-110a-7780-4161ca9b100cddd","tagName":"搬运机器人ddd"}]},{"tagId":"787c8bf9-c0e1-110a-2badff40711a0000ddd","tagName":"测试111ddd","subTagsList":[{"tagId":"787c8bf9-c0e4-110f-0df1-ac2282c7454b0000ddd","tagName":"ddd","subTagsList":[]}]}]
     */

    private int levelNum;
    private String tagId;
    private String tagName;
    /**
     * Starts null, so the first call to getTagNameTemp copies tagName into it.
     */
    private String tagNameTemp;
    /**
     * Null until set, and the sample shows lists may also be empty, so check both before
     * iterating.
     */
    private List<SubTagsListEntity> subTagsList;

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setSubTagsList(List<SubTagsListEntity> subTagsList) {
        this.subTagsList = subTagsList;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public List<SubTagsListEntity> getSubTagsList() {
        return subTagsList;
    }

    /**
     * 为一级标签创建一个缓存，当选择三级标签后自动赋值，重置标签名时给tagName赋值
     * 页面显示tagNameTemp，最终提交、保存tagName
     */
    public String getTagNameTemp() {
        // The getter writes state. When the cache is null or "", it is overwritten with the
        // current tagName. For example, with tagName "A" and tagNameTemp null, the getter stores
        // "A" and returns "A". After setTagNameTemp("B") the getter returns "B". Setting "" makes
        // the next read fall back to tagName again.
        if (tagNameTemp == null || tagNameTemp.equals(""))
            tagNameTemp = tagName;
        return tagNameTemp;
    }

    /**
     * Passing null or "" clears the cache, so the next getTagNameTemp call refills it from
     * tagName.
     */
    public void setTagNameTemp(String tagNameTemp) {
        this.tagNameTemp = tagNameTemp;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }


    /**
     * A child node that reuses its own type for children, which is what lets the tree nest. The
     * sample shows leaves with no subTagsList at all or with an empty one, so child lists may be
     * null or empty.
     */
    public static class SubTagsListEntity implements Serializable {
        /**
         * tagId : 787c8bf9-110c-79f8-85de-64fb1ce7f78fddd
         * tagName : 机器人整机ddd
         * subTagsList : [{"tagId":"787c8bf9-c074-110a-7cf5-4161ccde100cddd","tagName":"铲运机器人ddd"},{"tagId":"787c8bf9-c074-110a-7cbd-4161cce6100cddd","tagName":"机械手ddd"},{"tagId":"787c8bf9-c074-110a-7780-4161ca9b100cddd","tagName":"搬运机器人ddd"}]
         */

        private String tagId;
        private String tagName;
        private List<SubTagsListEntity> subTagsList;
        /**
         * Starts false and changes only through setClick. It is independent of the parent's
         * isSelect, so the two flags must be kept in step by callers.
         */
        private boolean click = false;

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setSubTagsList(List<SubTagsListEntity> subTagsList) {
            this.subTagsList = subTagsList;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public List<SubTagsListEntity> getSubTagsList() {
            return subTagsList;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

    }
}
