/*
 * Scales ViewPager pages by their distance from the centre, so the current page is 0.9 of full
 * size and its neighbours shrink to 0.8.
 */
package com.welvano.bsnhelper.activity.home.view;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        // Clamps the offset to [-1, 1], so pages further away keep the minimum scale.
        position = position < -1.f ? -1.f : position;
        position = position > 1.f ? 1.f : position;

        // Offset 0 gives 1 and scale 0.9; offset ±0.5 gives 0.5 and scale 0.8 + 0.5 × 0.1 = 0.85.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }
    }
}
