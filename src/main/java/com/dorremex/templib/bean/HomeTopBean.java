package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One top item of the home page (HomeDateAllBean.top). Nothing reads its members yet.
 */
public class HomeTopBean implements Serializable {

    public HomeTopBean() {
    }
}
