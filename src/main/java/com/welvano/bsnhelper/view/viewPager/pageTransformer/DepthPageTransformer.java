/*
 * Keeps a page leaving to the left unchanged, and holds a page on the right in place while it
 * fades and grows from MIN_SCALE. Pages beyond one width on either side are hidden.
 */
package com.welvano.bsnhelper.view.viewPager.pageTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深：向左滑出的页正常移走，右侧进入的页从后方放大淡入
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * Scale of a page a full width to the right.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            // Resets what the right-hand branch changed, since the same page view can move between
            // ranges.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            // Cancels the pager's scroll so the page stays in place while it shrinks behind.
            page.setTranslationX(pageWidth * -position);
            // Linear from 0.75 at position 1 to 1 at position 0: at 0.5 the scale is 0.75+0.25×0.5
            // = 0.875, and alpha is 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setAlpha(0);
        }
    }
}
