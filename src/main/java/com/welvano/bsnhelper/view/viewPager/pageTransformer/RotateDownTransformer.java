/*
 * Tilts each page about the middle of its bottom edge in proportion to its offset; off-screen
 * pages are reset upright.
 */
package com.welvano.bsnhelper.view.viewPager.pageTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 向下旋转：页面绕底边中点转出、转入
 */
public class RotateDownTransformer implements ViewPager.PageTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0);
            return;
        }
        // Position 1 gives -15×1×-1.25 = 18.75°, position -1 gives -18.75°, and the centred page
        // gets 0.
        float rotation = ROT_MOD * position * -1.25f;
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(rotation);
    }
}
