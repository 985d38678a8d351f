package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The buResult part of a demand order quote (DemandOrderQuote.buResult). Nothing reads its members yet.
 */
public class BuResultBean implements Serializable {

    public BuResultBean() {
    }
}
