package com.norrotor.postbar.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorremex.templib.bean.DiscoveryQuotationBean;

import java.io.Serializable;

/**
 * One quotation shown in the recommend list's quotation row (infoPrice of the recommend response).
 * It carries the quotation catalogue it opens, see getDiscoveryQuotationBean.
 */
public class RecommendQuotationBean implements Serializable {

    private String catalogId;
    private String name;
    private String classify;
    private boolean hasDateOp;
    private Object history;
    private String imgPath;
    private long lastUpdate;

    public RecommendQuotationBean() {
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public boolean isHasDateOp() {
        return hasDateOp;
    }

    public void setHasDateOp(boolean hasDateOp) {
        this.hasDateOp = hasDateOp;
    }

    public Object getHistory() {
        return history;
    }

    public void setHistory(Object history) {
        this.history = history;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * 行情详情用的目录信息（name 即目录名）
     */
    @JSONField(serialize = false, deserialize = false)
    public DiscoveryQuotationBean getDiscoveryQuotationBean() {
        DiscoveryQuotationBean bean = new DiscoveryQuotationBean();
        bean.setCatalogId(catalogId);
        bean.setCatalogName(name);
        bean.setClassify(classify);
        bean.setHasDateOp(hasDateOp);
        bean.setHistory(history);
        bean.setImgPath(imgPath);
        bean.setLastUpdate(lastUpdate);
        return bean;
    }
}
