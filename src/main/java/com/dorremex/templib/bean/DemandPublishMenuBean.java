/*
 * Describes one publish-menu channel: image, name, parent id, comment, price, rebate text, rule,
 * rule link, template and an interest flag, plus an optional list of child channels of the nested
 * SubsEntity type. The parent and SubsEntity share ten same-named fields but no code: each has its
 * own getters and setters, and nothing copies values between them. isHaveSub and subs are stored
 * separately, so a caller must not assume one matches the other.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class DemandPublishMenuBean implements Serializable {
    private String channelImgUrl;
    private String channelName;
    /**
     * channelParentId is stored as given; nothing here links a child's parent id to the id of the
     * menu holding it in subs.
     */
    private String channelParentId;
    private String comment;
    private String id;
    /**
     * price is text, so any sum or comparison needs parsing first.
     */
    private String price;
    private String rebateDesc;
    private String rule;
    private String ruleUrl;

    public String getIsInterested() {
        return isInterested;
    }

    public void setIsInterested(String isInterested) {
        this.isInterested = isInterested;
    }

    private String isInterested;

    public void setChannelImgUrl(String channelImgUrl) {
        this.channelImgUrl = channelImgUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelParentId(String channelParentId) {
        this.channelParentId = channelParentId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRebateDesc(String rebateDesc) {
        this.rebateDesc = rebateDesc;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setTemplate(String template) {
        this.template = template;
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

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getRebateDesc() {
        return rebateDesc;
    }

    public String getRule() {
        return rule;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getTemplate() {
        return template;
    }

    private String template;

    public List<SubsEntity> getSubs() {
        return subs;
    }

    /**
     * subs has no initializer, so it is null until set, and getSubs returns the stored reference
     * itself, not a copy.
     */
    private List<SubsEntity> subs;

    public int getIsHaveSub() {
        return isHaveSub;
    }

    public void setIsHaveSub(int isHaveSub) {
        this.isHaveSub = isHaveSub;
    }

    /**
     * isHaveSub is an int that defaults to 0 and is never computed from subs; a menu can hold
     * three entries in subs and still report 0.
     */
    private int isHaveSub;

    /**
     * As a static nested class, it keeps no reference to an outer menu, so each entry serializes
     * on its own. It has no isInterested, isHaveSub or subs field, so entries cannot nest further.
     */
    public static class SubsEntity implements Serializable {
        private String channelImgUrl;
        private String channelName;
        private String channelParentId;
        private String comment;
        private String id;
        private String price;
        private String rebateDesc;
        private String rule;
        private String ruleUrl;
        /**
         * template is the last shared field; a child keeps its own template and does not fall back
         * to the parent's when it is null.
         */
        private String template;

        public void setChannelImgUrl(String channelImgUrl) {
            this.channelImgUrl = channelImgUrl;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelParentId(String channelParentId) {
            this.channelParentId = channelParentId;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRebateDesc(String rebateDesc) {
            this.rebateDesc = rebateDesc;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setRuleUrl(String ruleUrl) {
            this.ruleUrl = ruleUrl;
        }

        public void setTemplate(String template) {
            this.template = template;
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

        public String getComment() {
            return comment;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getRebateDesc() {
            return rebateDesc;
        }

        public String getRule() {
            return rule;
        }

        public String getRuleUrl() {
            return ruleUrl;
        }

        public String getTemplate() {
            return template;
        }
    }
}
