/*
 * Serves a fixed list of fragments to a pager and pairs each one with a title by index. A null
 * fragment list counts as zero pages.
 */
package com.dorremex.appcontroller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器，带页面标题（供 TabLayout 使用）
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles are allowed: a null list, or fewer titles than pages, gives the extra
        // pages no title instead of throwing.
        if (mTitles == null || position >= mTitles.size()) {
            return null;
        }
        return mTitles.get(position);
    }
}
