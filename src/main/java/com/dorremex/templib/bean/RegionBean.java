/*
 * Serializable bean pairing a province name with its cities; the picker shows the province through
 * getPickerViewText.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, for the region picker.
 */
public class RegionBean implements Serializable {

    private String province;
    /**
     * Starts empty, so a bean whose cities were never set returns an empty list, not null.
     */
    private List<CitiesBean> cities = new ArrayList<>();

    public RegionBean() {
    }

    public String getPickerViewText() {
        return province;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }
}
