package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A company name suggested while typing one.
 */
public class CompanyNameModel implements Serializable {

    private String name;

    public CompanyNameModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
