package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The owner (a user) of a date activity, a like or a price, as held by YueProject, DateLikeList and DateNewsAndActivity. Nothing reads its members yet.
 */
public class DateOwner implements Serializable {

    public DateOwner() {
    }
}
