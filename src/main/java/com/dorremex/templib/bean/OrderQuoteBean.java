package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The quote of a demand order (DemandOrderQuote.quote). Nothing reads its members yet.
 */
public class OrderQuoteBean implements Serializable {

    public OrderQuoteBean() {
    }
}
