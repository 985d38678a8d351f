/*
 * Pager adapter over a prebuilt list of emoticon grid pages: instantiateItem adds the grid at a
 * position to the container and returns the view itself as the page key, which isViewFromObject
 * matches by identity, and destroyItem removes it again.
 */
package com.dravolin.expressionselector.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 表情翻页：每页一个表情格子GridView
 */
public class ExpressionPlanVPAdapter extends PagerAdapter {
    private List<GridView> gridViews;

    public ExpressionPlanVPAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return gridViews == null ? 0 : gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = gridViews.get(position);
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
