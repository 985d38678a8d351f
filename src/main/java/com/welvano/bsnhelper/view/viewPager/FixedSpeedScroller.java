/*
 * Makes the pager's scroll animation last a set time: startScroll swaps any requested duration for
 * mDuration, which defaults to 1500 ms. Other Scroller methods are unchanged.
 */
package com.welvano.bsnhelper.view.viewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller：装进 ViewPager 后，翻页动画总是用 mDuration 毫秒
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The pager's own duration is ignored.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int time) {
        // Takes effect on the next startScroll; a scroll already running keeps its duration.
        mDuration = time;
    }
}
