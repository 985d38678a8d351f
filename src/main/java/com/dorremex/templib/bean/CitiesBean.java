package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One entry of the region picker (a province or a city). The picker shows getPickerViewText.
 */
public class CitiesBean implements Serializable {

    private String city;

    public CitiesBean() {
    }

    public String getPickerViewText() {
        return city;
    }

    @Override
    public String toString() {
        return city;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
