package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A responder's quote (ReceiverPriceBean.quote). Nothing reads its members yet.
 */
public class QuoteBean implements Serializable {

    public QuoteBean() {
    }
}
