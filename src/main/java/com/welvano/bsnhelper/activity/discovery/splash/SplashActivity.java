/*
 * Shows a short intro pager whose pages are built in code from the PAGES table, with one title and
 * one description per page. The start button appears only while the last page is selected, and
 * both it and the skip text just finish the activity. The depth page transformer from
 * ViewPagerManager is applied to the pager when the views are set up.
 */
package com.welvano.bsnhelper.activity.discovery.splash;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.templib.utils.PublicUtils;
import com.welvano.bsnhelper.view.viewPager.ViewPagerManager;

/**
 * 发现页引导（主页第一次打开时显示一次）：几页功能介绍，最后一页“立即体验”或随时“跳过”关闭
 */
public class SplashActivity extends BaseAppCompatActivity {

    /**
     * Each row is {title, description}; the page count equals the number of rows, so adding a row
     * adds a page and moves the start button to the new last index.
     */
    private static final String[][] PAGES = {
            {"专家大厅", "找行业专家答疑解惑，在线预约上门服务"},
            {"技术交流", "和同行交流技术难题，分享经验与资料"},
            {"行情资讯", "每日行情、行业新闻，第一时间掌握"},
    };

    private ViewPager mViewPager;
    private View mStartBtn;

    @Override
    protected int setLayout() {
        return R.layout.activity_discovery_splash;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_splash);
        mStartBtn = findViewById(R.id.btn_splash_start);
        mViewPager.setAdapter(new SplashAdapter());
        ViewPagerManager.newInstence(getApplicationContext()).setDepthPageTransformer(mViewPager, true);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; INVISIBLE keeps its layout
                // space, so nothing shifts when it appears.
                mStartBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mStartBtn.setOnClickListener(close);
        findViewById(R.id.tv_splash_skip).setOnClickListener(close);
    }

    @Override
    protected void destoryPre() {

    }

    private class SplashAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so matching a view to its page is an
            // identity check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(context);
            title.setText(PAGES[position][0]);
            title.setTextSize(26);
            title.setTextColor(getResources().getColor(R.color.title_color));
            page.addView(title);

            TextView desc = new TextView(context);
            desc.setText(PAGES[position][1]);
            desc.setTextSize(15);
            desc.setTextColor(Color.parseColor("#666666"));
            desc.setGravity(Gravity.CENTER);
            int padding = PublicUtils.dp2px(context, 32);
            desc.setPadding(padding, PublicUtils.dp2px(context, 16), padding, 0);
            page.addView(desc);

            // The page must be added to the container before it is returned, and destroyItem later
            // removes the same object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's offscreen range are removed here and rebuilt from PAGES
            // when they come back.
            container.removeView((View) object);
        }
    }
}
