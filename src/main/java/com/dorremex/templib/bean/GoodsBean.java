package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The goods of a watched demand (DemandWatchBean.goods). Nothing reads its members yet.
 */
public class GoodsBean implements Serializable {

    public GoodsBean() {
    }
}
