/*
 * Serializable catalog entry holding String ids, names, classify and image path, a hasDateOp flag,
 * an untyped history value and a long lastUpdate, all passed through unchecked getters and
 * setters.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DiscoveryQuotationBean implements Serializable {

    private String catalogId;
    private String catalogName;
    private String classify;
    private boolean hasDateOp;
    /**
     * Typed as Object, so any value can be stored and callers must cast what getHistory returns.
     */
    private Object history;
    private String imgPath;
    /**
     * Stored as a raw long with no unit conversion; it is 0 before setLastUpdate runs.
     */
    private long lastUpdate;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    /**
     * The boolean getter is named isHasDateOp after the field and is paired with setHasDateOp.
     */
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
}
