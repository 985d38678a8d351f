/*
 * Orders customers by sort letter, with "@" first, "#" last and other letters in String order, and
 * breaks ties on the second sort letter; for example "@" < "A" < "Z" < "#".
 */
package com.dorremex.chatmodule.view.AddressBooks.utils;

import com.dorremex.templib.bean.YLCustomer;

import java.util.Comparator;

/**
 * 朋友关系比较器
 */

public class FriendShipComparator implements Comparator<YLCustomer> {

    @Override
    public int compare(YLCustomer o1, YLCustomer o2) {
        //对自定义数据组进行排序处理
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            // Equal first letters, including two "@" or two "#" entries, fall through to the
            // second sort letter here.
            return o1.getTwoSortLetters().compareTo(o2.getTwoSortLetters());
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {//首字母相同时，按照第二排序字母排列
            if (!o1.getSortLetters().equals(o2.getSortLetters()))
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            else
                return o1.getTwoSortLetters().compareTo(o2.getTwoSortLetters());
        }
    }
}
