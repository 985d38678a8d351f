/*
 * Backs a ViewPager of search result pages built from a flat list of title and key pairs. It
 * creates one PostSearchListFragment per key and caches it, so that toSearch can pass a keyword to
 * every registered page. Pages are hidden and shown rather than destroyed.
 */
package com.norrotor.postbar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norrotor.postbar.activity.main.PostSearchListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVPAdapter extends FragmentPagerAdapter {
    private final FragmentManager mFm;
    private Map<String, PostSearchListFragment> fragmentMap;
    /**
     * Even indices hold page titles and odd indices hold fragment keys, as in [title0, key0,
     * title1, key1].
     */
    private List<String> mData;

    public SearchVPAdapter(FragmentManager fm) {
        super(fm);
        this.mFm = fm;
        fragmentMap = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        String model = mData.get(position * 2 + 1);
        PostSearchListFragment fragment = fragmentMap.get(model);
        if (fragment == null) {
            fragment = PostSearchListFragment.newInstance(model);
            fragmentMap.put(model, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Two entries make one page, so 4 entries give 2 pages and an odd trailing entry is
        // ignored.
        return mData == null ? 0 : mData.size() / 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position * 2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof PostSearchListFragment) {
            // super can return a fragment that the FragmentManager already holds without calling
            // getItem, so it is registered here as well to keep it reachable by toSearch.
            fragmentMap.put(mData.get(position * 2 + 1), (PostSearchListFragment) fragment);
        }
        mFm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFm.beginTransaction().hide((Fragment) object).commit();
    }

    public void update(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    public void toSearch(String keyWord) {
        for (Map.Entry<String, PostSearchListFragment> f : fragmentMap.entrySet()) {
            f.getValue().toSearch(keyWord);
        }
    }
}
