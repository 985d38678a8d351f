/*
 * Serves ViewPager pages from a prebuilt list of views, using each view as its own page key. A
 * page's view is added to the container when shown and removed when destroyed, but it stays in the
 * list, so a page is reused rather than rebuilt.
 */
package com.dorremex.keyboard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View为页面的ViewPager适配器（表情页、功能页）
 */
public class KeyboardPagerAdapter extends PagerAdapter {
    private List<? extends View> views;

    public KeyboardPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
