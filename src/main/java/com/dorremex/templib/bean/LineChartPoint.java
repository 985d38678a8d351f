package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One point of a quotation's history chart: its time (millis) and value (may be null until
 * filled).
 */
public class LineChartPoint implements Serializable {

    private long time;
    private String value;

    public LineChartPoint() {
    }

    public LineChartPoint(long time, String value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
