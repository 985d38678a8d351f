/*
 * Wraps a list of demand entries with a count. The count is set on its own and need not equal
 * demands.size(), and demands stays null until set.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class DemandBean implements Serializable {

    private int count;
    private List<DemandFragmentDeInfo> demands;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DemandFragmentDeInfo> getDemands() {
        return demands;
    }

    public void setDemands(List<DemandFragmentDeInfo> demands) {
        this.demands = demands;
    }

}
