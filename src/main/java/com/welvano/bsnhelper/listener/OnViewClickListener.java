/*
 * Defines a generic callback that reports a clicked view, its item and position.
 */
package com.welvano.bsnhelper.listener;

import android.view.View;

/**
 * View点击回调接口
 */
public interface OnViewClickListener <T>{
    public void onClick(View view, T t, int position);
}
