/*
 * Represents one second-level tag with a region id, id, name and a flag for whether third-level
 * tags exist below it. getPickerViewText exposes the name as display text, and toString prints
 * every field.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * desc: 选中一级标签时的二级标签数据模型<br/>
 */
public class SubCatalogBean implements Serializable {
    private int regionId;
    private String subCatalogId;
    private String subCatalogName;
    /**
     * Defaults to false, so an entry whose flag was never set is treated as having no third-level
     * tags.
     */
    private boolean hasDateOp;//二级标签下是否有对应的三级标签

    public boolean isHasDateOp() {
        return hasDateOp;
    }

    public void setHasDateOp(boolean hasDateOp) {
        this.hasDateOp = hasDateOp;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getSubCatalogId() {
        return subCatalogId;
    }

    public void setSubCatalogId(String subCatalogId) {
        this.subCatalogId = subCatalogId;
    }

    public String getSubCatalogName() {
        return subCatalogName;
    }

    public void setSubCatalogName(String subCatalogName) {
        this.subCatalogName = subCatalogName;
    }

    @Override
    public String toString() {
        // Prints hasDateOp first, then the other three fields. The strings are quoted, so an unset
        // name shows as 'null'.
        return "SubCatalogBean{" +
                "hasDateOp=" + hasDateOp +
                ", regionId=" + regionId +
                ", subCatalogId='" + subCatalogId + '\'' +
                ", subCatalogName='" + subCatalogName + '\'' +
                '}';
    }

    /**
     * Returns subCatalogName unchanged, so the display text and getSubCatalogName always agree,
     * and both are null if the name is unset.
     */
    public String getPickerViewText() {
        return subCatalogName;
    }
}
