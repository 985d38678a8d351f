package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One comment of a date activity (DateNewsAndActivity.commentList). Nothing reads its members yet.
 */
public class DateCommentList implements Serializable {

    public DateCommentList() {
    }
}
