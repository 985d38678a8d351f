package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One new demand of the home page list (HomeDateAllBean.list). Nothing reads its members yet.
 */
public class HomeNewDeamndTopBean implements Serializable {

    public HomeNewDeamndTopBean() {
    }
}
