/*
 * Serializable holder for a single list of DemandFragmentDeInfo entries, read and replaced whole
 * through its getter and setter.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class DemandRecommendBean implements Serializable {
    private List<DemandFragmentDeInfo> list;

    public List<DemandFragmentDeInfo> getList() {
        return list;
    }

    public void setList(List<DemandFragmentDeInfo> list) {
        this.list = list;
    }
}
