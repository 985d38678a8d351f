/*
 * Pairs a ContractResultBean user record with a QuoteBean quote so the two travel together. The
 * setters store the given references without copying.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ReceiverPriceBean implements Serializable {

    private ContractResultBean userInfo;
    private QuoteBean quote;

    public ContractResultBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ContractResultBean userInfo) {
        this.userInfo = userInfo;
    }

    public QuoteBean getQuote() {
        return quote;
    }

    public void setQuote(QuoteBean quote) {
        this.quote = quote;
    }
}
