/*
 * Bundles one order with its quote, a nested result object, a list of inspection entries and an
 * unread count. Each member is only stored and returned.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class DemandOrderQuote implements Serializable {

    private BuResultBean buResult;

    public BuResultBean getBuResult() {
        return buResult;
    }

    public void setBuResult(BuResultBean buResult) {
        this.buResult = buResult;
    }

    public OrderQuoteBean getQuote() {
        return quote;
    }

    public void setQuote(OrderQuoteBean quote) {
        this.quote = quote;
    }

    public List<FactoryInspectionBean> getStrCFI() {
        return strCFI;
    }

    public void setStrCFI(List<FactoryInspectionBean> strCFI) {
        this.strCFI = strCFI;
    }

    public int getUnReadNumb() {
        return unReadNumb;
    }

    public void setUnReadNumb(int unReadNumb) {
        this.unReadNumb = unReadNumb;
    }

    private OrderQuoteBean quote;

    public DemandInfoOrderBean getOrder() {
        return order;
    }

    public void setOrder(DemandInfoOrderBean order) {
        this.order = order;
    }

    private DemandInfoOrderBean order;
    /**
     * strCFI has no initializer, so it is null until set, while unReadNumb reads 0; code that
     * iterates over strCFI needs a null check.
     */
    private List<FactoryInspectionBean> strCFI;
    private int unReadNumb;

}
