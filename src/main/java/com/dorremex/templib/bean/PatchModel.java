/*
 * Describes one Android patch release record: its address, size, version ids, device type,
 * activation flag, times and note. apkSize is an int and the two times are longs. All other values
 * are strings, so callers convert flags and ids themselves. Accessors copy values without checks.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * android补丁模型
 */
public class PatchModel implements Serializable{

    /**
     * apkAddress : 测试测试修改22222
     * apkSize : 520
     * appVersionID : 60
     * equipmentType : 20
     * isActivated : 0
     * patchVersionID :
     * publishTime : 1478790000
     * updatedAt : 1478842130
     * versionNote : 测试测试修改错误啊
     */

    private String apkAddress;
    /**
     * Size as an int, with the unit not fixed by this class. It reads as 0 when absent.
     */
    private int apkSize;
    private String appVersionID;
    private String equipmentType;
    /**
     * Kept as text, so test it with equals against the string form, for example "0", not as a
     * number or boolean.
     */
    private String isActivated;
    /**
     * The sample shows this can be an empty string, so check for empty as well as null before
     * using it as a version.
     */
    private String patchVersionID;
    /**
     * Long values, so timestamps beyond the int range still fit. Both default to 0 when absent.
     */
    private long publishTime;
    private long updatedAt;
    private String versionNote;

    public String getApkAddress() {
        return apkAddress;
    }

    public void setApkAddress(String apkAddress) {
        this.apkAddress = apkAddress;
    }

    public int getApkSize() {
        return apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public String getAppVersionID() {
        return appVersionID;
    }

    public void setAppVersionID(String appVersionID) {
        this.appVersionID = appVersionID;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getIsActivated() {
        return isActivated;
    }

    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }

    public String getPatchVersionID() {
        return patchVersionID;
    }

    public void setPatchVersionID(String patchVersionID) {
        this.patchVersionID = patchVersionID;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
    }
}
