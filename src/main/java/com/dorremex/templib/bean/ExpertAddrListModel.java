/*
 * Serializable holder for one of an expert's common addresses: its id, its text and its
 * coordinates, set and read only through plain accessors.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One common address of an expert.
 */
public class ExpertAddrListModel implements Serializable {

    private String addrId;
    private String address;
    /**
     * Both coordinates are primitive doubles that read 0.0 until set, so an address without a
     * location looks like the point at latitude 0, longitude 0.
     */
    private double locationLat;
    private double locationLng;

    public ExpertAddrListModel() {
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }
}
