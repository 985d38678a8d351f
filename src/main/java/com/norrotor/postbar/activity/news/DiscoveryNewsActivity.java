/*
 * Shows a tabbed screen of article categories. getDate starts the category request, and its
 * success callback puts a local quotation tab in front of the server list, then builds the
 * ViewPager adapter and hands the matching titles to the SlidingTabLayout. The adapter and the
 * title array read the same list by index, so tab i always labels page i. The request is tagged
 * with the activity so destoryPre can cancel it, and the back icon only finishes the screen.
 */
package com.norrotor.postbar.activity.news;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chenenyu.router.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.DiscoveryNewTitleBean;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章界面
 */
@Route("DiscoveryNewsActivity")
public class DiscoveryNewsActivity extends BaseAppCompatActivity {
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.stl_title)
    SlidingTabLayout mStlTitle;
    @BindView(R2.id.vp_content)
    ViewPager mVpContent;

    @Override
    protected int setLayout() {
        // This layout must contain iv_back, stl_title and vp_content for the three bound view
        // fields above to resolve.
        return R.layout.postbar_activity_discovery_news;
    }

    @Override
    protected void destoryPre() {
        // Cancels every in-flight request tagged with this activity, which includes the category
        // request.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void getDate() {
        // The tabs and pages stay empty until this request succeeds; nothing else builds the
        // adapter.
        getTitleFromWeb();
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 从网络上获取标题
     */
    private void getTitleFromWeb() {
        // The request is tagged with this activity, and destoryPre cancels it by that tag, so a
        // late reply does not reach the callbacks below.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_NEWS_CLASSIFY)
                .tag(this)
                .build()
                .execute(new Callback<BaseObjectBean<List<DiscoveryNewTitleBean>>>() {
                    @Override
                    public BaseObjectBean<List<DiscoveryNewTitleBean>> parseNetworkResponse(Response response, int id) throws Exception {
                        // TypeReference keeps the full generic type, so fastjson builds
                        // DiscoveryNewTitleBean elements inside the data list rather than plain
                        // JSON objects.
                        String baseString = response.body().string();
                        BaseObjectBean<List<DiscoveryNewTitleBean>> bean = JSONObject.parseObject(baseString, new TypeReference<BaseObjectBean<List<DiscoveryNewTitleBean>>>() {
                        }.getType());
                        // Any status other than 10001 is turned into an exception carrying the
                        // server message, which the callback library routes to onError, so
                        // onResponse only sees accepted replies.
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException(StringUtil.removeEmpty(bean.getMsg()));
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the message is shown as a toast and the pager is left without
                        // an adapter.
                        ToastUtil.makeText(e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<DiscoveryNewTitleBean>> response, int id) {
                        try {
                            List<DiscoveryNewTitleBean> tempData = response.getData();
                            // A reply with null data still produces a pager holding only the
                            // quotation tab.
                            if (tempData == null) {
                                tempData = new ArrayList<>();
                            }
                            // Local first tab; its class id of -1 is never sent, because the
                            // adapter picks the quotation fragment by position and
                            // DiscoveryNewsFragment skips requests for -1.
                            DiscoveryNewTitleBean quotation = new DiscoveryNewTitleBean();
                            quotation.setClassId(-1);
                            quotation.setNewsclassify("行情");
                            // Inserted at index 0 so that position 0 in getItem and title 0 both
                            // refer to this entry.
                            tempData.add(0, quotation);
                            int length = tempData.size();
                            // With the limit equal to the page count every page is kept once
                            // created; for example 5 server categories plus the quotation tab give
                            // 6 pages and a limit of 6.
                            mVpContent.setOffscreenPageLimit(length);
                            mVpContent.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tempData));
                            String[] titles = new String[length];
                            for (int i = 0; i < length; i++) {
                                titles[i] = tempData.get(i).getNewsclassify();
                            }
                            mStlTitle.setViewPager(mVpContent, titles);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the same list the titles were read from, so pages and tab labels share one order.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<DiscoveryNewTitleBean> mData;

        public ViewPagerAdapter(FragmentManager fm, List<DiscoveryNewTitleBean> data) {
            super(fm);
            this.mData = data;
        }

        @Override
        public BaseAppFragment getItem(int position) {
            // Position 0 always yields the quotation fragment whatever its bean holds; any other
            // position passes that entry's class id to a news fragment.
            return position == 0 ? DiscoveryQuotationFragment.newInstance() : DiscoveryNewsFragment.newInstance(mData.get(position).getClassId());
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of a crash.
            return mData == null ? 0 : mData.size();
        }
    }
}
