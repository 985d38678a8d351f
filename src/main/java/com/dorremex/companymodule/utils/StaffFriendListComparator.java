/*
 * Orders friend-list entries by their sort letter. Entries with "@" come first, entries with "#"
 * come last, and all other letters sit between them in string order. Two entries with the same
 * ordinary letter are then ordered by their second sort key.
 */
package com.dorremex.companymodule.utils;

import com.dorremex.templib.bean.FriendListInfoBean;

import java.util.Comparator;

public class StaffFriendListComparator implements Comparator<FriendListInfoBean> {
    @Override
    public int compare(FriendListInfoBean o1, FriendListInfoBean o2) {
        int result;
        if (o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("@") || o1.getSortLetters().equals("#"))) {
            result = 0;
        } else if (!o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("#")) {
            if (!o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("@")) {
                // Both letters are ordinary here, so the second key only decides ties, such as "B"
                // against "B".
                if (!o1.getSortLetters().equals(o2.getSortLetters())) {
                    result = o1.getSortLetters().compareTo(o2.getSortLetters());
                } else {
                    result = o1.getTwoSortLetters().compareTo(o2.getTwoSortLetters());
                }
            } else {
                result = 1;
            }
        } else {
            result = -1;
        }

        return result;
    }
}
