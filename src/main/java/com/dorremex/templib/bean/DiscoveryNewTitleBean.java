/*
 * Serializable pair of an int classId, 0 until set, and a newsclassify String, null until set,
 * exposed through plain getters and setters.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class DiscoveryNewTitleBean implements Serializable {

    private int classId;
    private String newsclassify;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getNewsclassify() {
        return newsclassify;
    }

    public void setNewsclassify(String newsclassify) {
        this.newsclassify = newsclassify;
    }
}
