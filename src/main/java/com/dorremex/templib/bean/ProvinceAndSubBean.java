/*
 * Serializable tree node for the region data. A province holds its cities in sub, and each city is
 * the same type, so the nesting can go deeper when the data does.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province (or a city) with its code, name and the cities under it.
 */
public class ProvinceAndSubBean implements Serializable {

    private String code;
    private String name;
    /**
     * Starts empty, so a node without children returns an empty list. setSub may replace the list
     * with null, and getSub returns this same list instance.
     */
    private List<ProvinceAndSubBean> sub = new ArrayList<>();

    public ProvinceAndSubBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProvinceAndSubBean> getSub() {
        return sub;
    }

    public void setSub(List<ProvinceAndSubBean> sub) {
        this.sub = sub;
    }
}
