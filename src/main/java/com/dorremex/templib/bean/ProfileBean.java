/*
 * Carries profile text fields plus a latitude/longitude pair for one record. isNull reports
 * whether any of the text fields were filled. The coordinates are primitive doubles, so they
 * default to 0.0 and never count toward emptiness. Accessors copy values without checks.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

    /**
     * address : 测试数据,
     * dGtag :  - 4,11,
     * example : 测试数据,
     * intention : 测试数据,
     * latitude : 116.395645
     * longitude : 39.929986
     * product : 测试数据,
     * registration : 测试数据,
     * specified : 测试数据
     */

    private String address;
    /**
     * Stored as one string. The sample holds a comma-separated list, which callers must split
     * themselves.
     */
    private String dGtag;
    private String example;
    private String intention;
    /**
     * A missing coordinate reads as 0.0, which is also a valid coordinate, so absence cannot be
     * detected from these fields.
     */
    private double latitude;
    private double longitude;
    private String product;
    private String registration;
    private String specified;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDGtag() {
        return dGtag;
    }

    public void setDGtag(String dGtag) {
        this.dGtag = dGtag;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getSpecified() {
        return specified;
    }

    public void setSpecified(String specified) {
        this.specified = specified;
    }

    /**
     * Returns true only when all seven String fields are null; latitude and longitude are not
     * consulted. An empty string counts as present, so a profile whose only set value is address
     * "" returns false.
     */
    public boolean isNull(){
        if (address == null && dGtag == null && example == null && intention == null && product == null && registration == null && specified == null)
            return true;
        else return false;
    }
}
