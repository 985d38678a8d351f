/*
 * Restricts an amount field to digits and at most one decimal point, with up to two decimal
 * places. It also blocks a leading zero followed by other digits, and any value above
 * Integer.MAX_VALUE. Android calls filter for each edit, passing the inserted source and the
 * current text in dest. Returning an empty string refuses the insertion; returning dest's replaced
 * range plus the source accepts it.
 */
package com.dravolin.walletmodule.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  金额输入框过滤器
 *
 * ==================================================
 */

public class MoneyInputFilter implements InputFilter {

    /**
     * 最多两个小数
     */
    private static final int POINTER_LENGTH = 2;
    /**
     * 最大值
     */
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    /**
     * Matches a run of digits and points, so any other character in the inserted text is refused.
     */
    private Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceString = source.toString();
        String destString = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceString)) {
            // Deletions arrive with an empty source; returning empty lets them go through
            // unchanged.
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况
        if (destString.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceString.contains(POINTER)) {
                    return "";
                }
                //验证小数位精度是否正确
                int index = destString.indexOf(POINTER);
                // Counts the characters between the point and the edit position. E.g. dest "12.34"
                // with the cursor at the end gives 5 - 2 = 3, above the two allowed, so the
                // insertion is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point typed into an empty field is refused, so the value never starts with
                // '.'.
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destString)) {
                    return "";
                }
                // More than one point in the inserted text is refused.
                if (sourceString.indexOf(POINTER) != sourceString.lastIndexOf(POINTER)) {
                    return "";
                }
                // While the field holds only "0", anything but a point is refused. "0" then "5"
                // stays "0", while "0" then "." gives "0.".
                if (!POINTER.equals(source.toString()) && ZERO.equals(destString)) {
                    return "";
                }
            }
        }
        //验证输入金额的大小
        Double sumText = Double.parseDouble(destString + sourceString);
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // For a plain insertion dstart equals dend, so this returns just the typed text.
        return dest.subSequence(dstart, dend) + sourceString;
    }
}
