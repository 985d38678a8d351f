package com.norrotor.postbar.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorremex.templib.bean.DiscoveryQuotationBean;

/**
 * One quotation shown in the recommend list's quotation row (infoPrice of the recommend response):
 * the quotation catalogue it opens, with the catalogue name sent as "name".
 */
public class RecommendQuotationBean extends DiscoveryQuotationBean {

    public String getName() {
        return getCatalogName();
    }

    public void setName(String name) {
        setCatalogName(name);
    }

    /**
     * 行情详情用的目录信息
     */
    @JSONField(serialize = false, deserialize = false)
    public DiscoveryQuotationBean getDiscoveryQuotationBean() {
        return this;
    }
}
