/*
 * Callback for an item long click, with the view, its data and its position.
 */
package com.dorremex.easylinkingutils.listener;

import android.view.View;

public interface OnRecyclerViewLongListener<T> {
    void onLongClick(View view, T data, int position);
}
