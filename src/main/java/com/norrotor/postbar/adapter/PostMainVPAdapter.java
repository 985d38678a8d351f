/*
 * Backs a ViewPager of post-list pages, one per BarModel passed to update. Fragments are created
 * lazily in getItem and cached by bar id. Pages are shown or hidden rather than destroyed.
 * setPrimaryItem records the visible page so refreshCurrentFragment can reach it, and isNewPost
 * asks the cached fragment for a bar. update must run before the pager asks for items, because
 * getItem and getPageTitle read mData directly.
 */
package com.norrotor.postbar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.BarModel;
import com.norrotor.postbar.activity.main.PostListBaseFragment;
import com.norrotor.postbar.activity.main.PostListFragment;
import com.norrotor.postbar.activity.main.PostRecommendListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostMainVPAdapter extends FragmentPagerAdapter {
    private final FragmentManager mFm;
    /**
     * Keyed by bar id; getItem adds entries and nothing here removes them, so a fragment is reused
     * across updates that keep the same id.
     */
    private Map<String, PostListBaseFragment> fragmentMap;
    private List<BarModel> mData;

    public PostMainVPAdapter(FragmentManager fm) {
        super(fm);
        this.mFm = fm;
        fragmentMap = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        BarModel model = mData.get(position);
        PostListBaseFragment fragment = fragmentMap.get(model.getBarId());
        if (fragment == null) {
            XLog.e("ddddd");
            // Channel 3 gets the recommendation page, which takes no bar id; every other channel
            // gets a list for its own bar.
            if (model.getChannel() == 3) {
                fragment = PostRecommendListFragment.newInstance();
            } else {
                fragment = PostListFragment.newInstance(model.getBarId());
            }
            fragmentMap.put(model.getBarId(), fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getBarName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets this transaction run even after the host has saved its
        // state.
        mFm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hides the fragment instead of calling super, so it stays attached with its view and
        // comes back through show in instantiateItem.
        mFm.beginTransaction().hide((Fragment) object).commit();
    }

    private PostListBaseFragment currentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (PostListBaseFragment) object;
        super.setPrimaryItem(container, position, object);

    }

    public void update(List<BarModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<BarModel> getVpData() {
        return this.mData;
    }

    public void refreshCurrentFragment() {
        if (currentFragment != null)
            currentFragment.moveTopAndRefresh();
    }

    /**
     * Uses the first bar whose name equals barName, and returns false when no name matches or when
     * that bar's fragment was never created.
     */
    public boolean isNewPost(String barName, long newPostTime) {
        String barID = "";
        for (BarModel datum : mData) {
            if (datum.getBarName().equals(barName)) {
                barID = datum.getBarId();
                break;
            }
        }
        if (StringUtil.isEmpty(barID) || fragmentMap.get(barID) == null)
            return false;
        return fragmentMap.get(barID).isNewPost(newPostTime);
    }
}
