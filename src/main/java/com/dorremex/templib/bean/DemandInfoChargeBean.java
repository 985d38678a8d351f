package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The charge part of a demand (DemandInfoBean.charge). Nothing reads its members yet.
 */
public class DemandInfoChargeBean implements Serializable {

    public DemandInfoChargeBean() {
    }
}
