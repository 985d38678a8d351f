package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The progress of a VIP date project (YueProject.projectProcess). Nothing reads its members yet.
 */
public class VipProjectProcess implements Serializable {

    public VipProjectProcess() {
    }
}
