// Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers.
package com.baidu.location;

/**
 * Settings of a LocationClient. scanSpan below 1000 ms means one fix per start/request only.
 */
public class LocationClientOption {
    private int scanSpan;
    private String addrType = "noaddr";

    public void setOpenGps(boolean openGps) {
        // the stand-in device answers the same fix either way
    }

    public void setCoorType(String coorType) {
        // the stand-in's fixes are bd09ll, the type this app asks for
    }

    /** 连续定位的间隔，毫秒 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** "all" 时结果带地址 */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getAddrType() {
        return addrType;
    }
}
