/*
 * Serializable holder that pairs a list of RecommendQuotationBean entries with a list of PostModel
 * entries; each list is stored and returned as the same reference, with no copying or null checks.
 */
package com.norrotor.postbar.bean;

import com.dorremex.templib.bean.PostModel;

import java.io.Serializable;
import java.util.List;

public class PostRecommendBean implements Serializable {

    private List<RecommendQuotationBean> infoPrice;

    private List<PostModel> recommend;

    public List<RecommendQuotationBean> getInfoPrice() {
        return infoPrice;
    }

    public void setInfoPrice(List<RecommendQuotationBean> infoPrice) {
        this.infoPrice = infoPrice;
    }

    public List<PostModel> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<PostModel> recommend) {
        this.recommend = recommend;
    }

}
