/*
 * Holds one temporary trip address for an expert: the address text, coordinates as strings, an
 * appointment time and update time as longs, and the address's own id. Accessors copy values
 * without checks.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class TemporaryAddrModel implements Serializable{

    /**
     * expertId : 936923199507198976
     * locationLat :
     * locationLng :
     * tripAddr :
     * appointmentTime:
     * AddrId
     * updateAt
     */

    private String expertId;
    /**
     * The coordinates are text and may be empty as in the sample. Double.parseDouble("") throws
     * NumberFormatException, so check for empty before parsing.
     */
    private String locationLat;
    private String locationLng;
    private String tripAddr;
    /**
     * Longs that read as 0 when absent, so 0 cannot be told apart from a missing time.
     */
    private long appointmentTime;
    private String AddrId;
    private long updateAt;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public String getTripAddr() {
        return tripAddr;
    }

    public void setTripAddr(String tripAddr) {
        this.tripAddr = tripAddr;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAddrId() {
        return AddrId;
    }

    /**
     * Assigns the capitalised field AddrId directly. The parameter's different case means no this.
     * prefix is needed.
     */
    public void setAddrId(String addrId) {
        AddrId = addrId;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
