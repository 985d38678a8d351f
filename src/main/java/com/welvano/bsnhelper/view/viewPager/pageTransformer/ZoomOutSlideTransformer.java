/*
 * Shrinks and fades a ViewPager page as it moves off centre, down to 85% size and half opacity,
 * and leaves a centred page at full size and opacity.
 */
package com.welvano.bsnhelper.view.viewPager.pageTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩小滑动：滑动中的页缩小并变淡，停下后恢复
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page-width away cannot be seen, so they are made transparent and get
        // no scaling.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // Example: position 0.1 gives max(0.85, 0.9) = 0.9, and every position from 0.15 outward
        // stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        page.setPivotY(pageHeight * 0.5f);
        // Pulls the shrunken page back toward the centre so the gap between pages stays small.
        if (position < 0) {
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // This maps the scale range 0.85 to 1 onto the alpha range 0.5 to 1. Example: scale 0.9
        // gives 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
