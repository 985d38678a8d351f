/*
 * Callback that reports whether a tag position starts out selected.
 */
package com.cyrovo.flowtag;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);

}
