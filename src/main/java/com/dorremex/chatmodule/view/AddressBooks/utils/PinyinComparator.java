/*
 * Sorts group members for the pinyin list: "@" entries come before all others, "#" entries come
 * after, the remaining sort letters follow String order, and ties are broken by the second sort
 * letter.
 */
package com.dorremex.chatmodule.view.AddressBooks.utils;

import com.dorremex.chatmodule.view.AddressBooks.bean.GroupMemberBean;

import java.util.Comparator;

/**
 * @Description: 根据拼音来排列GroupMemberBean中的数据
 */

public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        //对自定义数据组进行排序处理
        if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#"))) {
            // Each special-letter branch also requires the first letters to differ, so two "@" or
            // two "#" members reach the tie-break below instead of returning -1 or 1.
            return -1;
        } else if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@"))) {
            return 1;
        } else {//首字母相同时，按照第二排序字母排列
            if (!o1.getSortLetters().equals(o2.getSortLetters()))
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            else
                return o1.getTwoSortLetters().compareTo(o2.getTwoSortLetters());
        }
    }
}
