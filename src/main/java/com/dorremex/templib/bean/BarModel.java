/*
 * Serializable bean that carries a bar's id, name and channel code. Its accessors copy values in
 * and out without validating them.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One bar (a tab of the post bar).
 */
public class BarModel implements Serializable {

    private String barId;
    private String barName;
    /**
     * The setter stores any int unchanged, and a bar whose channel was never set reads 0, the
     * first code listed.
     */
    private int channel; // 0 bar, 1 street, 3 technical exchange

    public BarModel() {
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
