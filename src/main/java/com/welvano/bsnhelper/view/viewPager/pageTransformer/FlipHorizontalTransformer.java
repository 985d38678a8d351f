/*
 * Page transformer that spins each page around its vertical centre line by 180 degrees per page of
 * offset, holding it in place while it turns.
 */
package com.welvano.bsnhelper.view.viewPager.pageTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FlipHorizontalTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float rotation = 180f * position;
        int width = page.getWidth();
        // The page is hidden once turned past edge-on: offset 0.5 gives 90 degrees and stays
        // visible, while 0.6 gives 108 degrees and is hidden.
        page.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setPivotX(width * 0.5f);
        // Cancels the pager's horizontal scroll, so neighbouring pages overlap instead of sliding.
        page.setTranslationX(-position * width);
        page.setRotationY(rotation);

    }
}
