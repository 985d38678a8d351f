package com.welvano.bsnhelper.view.viewPager.pageTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 手风琴：离开的页向外侧边缘收拢，进入的页从边缘展开
 */
public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(1f);
            page.setPivotX(0);
            return;
        }
        // Left page folds toward its left edge, right page toward its right edge.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
