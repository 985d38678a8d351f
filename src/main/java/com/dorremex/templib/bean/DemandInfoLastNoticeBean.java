package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The last notice of a demand (DemandInfoBean). Nothing reads its members yet.
 */
public class DemandInfoLastNoticeBean implements Serializable {

    public DemandInfoLastNoticeBean() {
    }
}
