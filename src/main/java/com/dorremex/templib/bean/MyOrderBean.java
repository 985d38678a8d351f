/*
 * Serializable wrapper around one list of MyOrderListBean entries; the list is null until set and
 * the getter returns it by reference.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean implements Serializable {


    private List<MyOrderListBean> list;


    public List<MyOrderListBean> getList() {
        return list;
    }

    public void setList(List<MyOrderListBean> list) {
        this.list = list;
    }

}
