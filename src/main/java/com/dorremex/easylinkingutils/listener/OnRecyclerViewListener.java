/*
 * Callback for an item click, with the view, its data and its position.
 */
package com.dorremex.easylinkingutils.listener;

import android.view.View;

/**
 * Desc:  RecyclerView 的监听器
 */

public interface OnRecyclerViewListener<T> {
    void onClick(View view, T data, int position);
}
