/*
 * Serializable aggregate of four lists, list, top, type and ad, holding HomeNewDeamndTopBean,
 * HomeTopBean, HomeFourTypeBean and Advertisement entries. Each list is null until its setter
 * runs, and each getter returns the stored list object itself rather than a copy.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDateAllBean implements Serializable {
    private List<HomeNewDeamndTopBean> list;
    private List<HomeTopBean> top;
    private List<HomeFourTypeBean> type;
    private List<Advertisement> ad;

    public List<HomeNewDeamndTopBean> getList() {
        return list;
    }

    public void setList(List<HomeNewDeamndTopBean> list) {
        this.list = list;
    }

    public List<HomeTopBean> getTop() {
        return top;
    }

    public void setTop(List<HomeTopBean> top) {
        this.top = top;
    }

    public List<HomeFourTypeBean> getType() {
        return type;
    }

    public void setType(List<HomeFourTypeBean> type) {
        this.type = type;
    }

    public List<Advertisement> getAd() {
        return ad;
    }

    public void setAd(List<Advertisement> ad) {
        this.ad = ad;
    }
}
