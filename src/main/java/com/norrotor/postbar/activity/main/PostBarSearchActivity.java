/*
 * Search screen for posts: a search bar feeds keywords to a tabbed ViewPager whose adapter runs
 * the search on its pages. initDate connects the adapter to the pager and tabs before getDate
 * fills it with tab titles. Every search callback goes through toSearch, which skips blank or
 * repeated keywords, and touches outside the search bar take its focus away.
 */
package com.norrotor.postbar.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.view.SearchNavigationBar;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.adapter.SearchVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarSearchActivity extends BaseAppCompatActivity {


    @BindView(R2.id.tv_cancel_btn)
    View backBtn;
    @BindView(R2.id.search_navigation_bar)
    SearchNavigationBar searchNavigationBar;
    @BindView(R2.id.tab_search_tag)
    TabLayout tagTab;
    @BindView(R2.id.vp_content)
    ViewPager contentVp;

    private SearchVPAdapter mVPAdapter;
    /**
     * Last keyword sent to the adapter; it starts empty so the first non-blank keyword always goes
     * through.
     */
    private String keyWord = "";

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_search_post;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        searchNavigationBar.setAutoSearch(true);
        mVPAdapter = new SearchVPAdapter(getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive while swiping between tabs.
        contentVp.setOffscreenPageLimit(2);
        contentVp.setAdapter(mVPAdapter);
        tagTab.setupWithViewPager(contentVp);
    }

    @Override
    protected void getDate() {
        // The list alternates a Chinese label with an English one, six entries in all, and is
        // handed to the adapter in one update.
        List<String> data = new ArrayList<>();
        data.add("帖子");
        data.add("All");
        data.add("视频");
        data.add("Video");
        data.add("订单");
        data.add("Order");
        mVPAdapter.update(data);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All three triggers (keyboard action, focus loss and auto search) share toSearch, so one
        // keyword fired by several of them searches only once.
        searchNavigationBar.setSearchActionListener(new SearchNavigationBar.SearchActionListener() {
            @Override
            public void onSoftInputSearch(String searchKey) {
                toSearch(searchKey);
            }

            @Override
            public void onLostFocusSearch(String searchKey) {
                toSearch(searchKey);
            }

            @Override
            public void onAutoSearch(String searchKey) {
                toSearch(searchKey);
            }
        });
    }

    private void toSearch(String keyWord) {
        // For example, typing "cat" and then losing focus searches once; a keyword of only spaces
        // is ignored and does not replace the stored one.
        if (!this.keyWord.equals(keyWord) && !keyWord.trim().isEmpty()) {
            this.keyWord = keyWord;
            mVPAdapter.toSearch(keyWord);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down, move and up events first drop the search bar's focus when the touch is outside it,
        // then dispatch normally. Other actions go to the window and, if it does not consume them,
        // to onTouchEvent.
        boolean retval = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (isOutView(searchNavigationBar, ev)) {
                    searchNavigationBar.focusLost();
                }
                retval = super.dispatchTouchEvent(ev);
                break;
            default:
                retval = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
                break;
        }
        return retval;
    }

    /**
     * true 点击事件在 @params view之外
     * false 点击事件在 @params view内部
     */
    private boolean isOutView(View view, MotionEvent event) {
        // Compares the event's x and y with the view's bounds from getLocationInWindow; points on
        // an edge count as outside, and a null view counts as inside.
        boolean z = false;
        if (view != null) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (z || (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }
}
