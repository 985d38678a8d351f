/*
 * Callback reporting the soft keyboard's height and whether it is visible.
 */
package com.dorremex.easylinkingutils.listener;

/**
 * 监听软件盘改变的监听器
 */

public interface OnSoftKeyboardChangeListener {
    void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
}
