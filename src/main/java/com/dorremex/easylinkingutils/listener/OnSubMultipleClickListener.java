/*
 * Passes a click on to onSubClick only if 1800 ms have passed since the last click that was passed
 * on, and drops quicker repeats.
 */
package com.dorremex.easylinkingutils.listener;

import android.view.View;

/**
 * 连续点击事件
 */

public abstract class OnSubMultipleClickListener implements View.OnClickListener {
    private static final float DELAY_TIME = 1800;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (canTransmit()) {
            onSubClick(v);
        }
    }

    /**
     * 检测是否可以继续执行下一步
     */
    protected boolean canTransmit() {
        long now = System.currentTimeMillis();
        float elapsed = Math.abs(now - lastClickTime);
        // Example: last accepted at 1000 and now 2000 gives an elapsed 1000, under 1800, so it is
        // rejected. The first click always passes, because lastClickTime starts at 0.
        if ((elapsed < DELAY_TIME) && (elapsed > 0)) {
            return false;
        }
        // Only accepted clicks reset the timestamp, so rejected taps do not extend the wait.
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 重写该方法执行相应逻辑
     */
    public abstract void onSubClick(View view);
}
