package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A location sent in a chat message; the message body is this object as JSON, read back under
 * the keys lat, lon and name.
 */
public class PositionBean implements Serializable {

    private String lat;
    private String lon;
    private String name;

    public PositionBean() {
    }

    public PositionBean(String lat, String lon, String name) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
