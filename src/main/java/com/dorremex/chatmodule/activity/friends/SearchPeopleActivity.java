/*
 * Runs a people-search screen in which a tab view of relationship tags supplies filter parameters,
 * a search bar supplies free text, and results page into a list with pull-to-refresh and
 * load-more. Tags are shown first from a local HTTP cache, then replaced by a network fetch that
 * writes its response back to that cache. Refresh and load-more only set the page number and the
 * isLoadMore flag, then post a delayed message. MyHandler then builds the query from the tab view,
 * saved coordinates and the search text, and calls httpGetInfo. The response updates the shared
 * result list, the count prompt, the footer and, when tags come back, the tab view, so isLoadMore
 * and pageNum must be set before the message fires.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.HttpCacheDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.systembar.AppSystembar;
import com.dorremex.appcontroller.view.PullAndUpRefreshLayout;
import com.dorremex.appcontroller.view.SearchNavigationBar;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.SearchPeopleAdapter;
import com.dorremex.chatmodule.view.relationship.RelationTabView;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.RelationshipInfoBean;
import com.dorremex.templib.bean.SearchPeopleModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找人主界面
 */
public class SearchPeopleActivity extends BaseAppCompatActivity {
    private static final String TAG = SearchPeopleActivity.class.getSimpleName();
    private ListView infoListView;              //信息列表
    private SearchNavigationBar searchBar;          //信息检索条
    private TextView searchInfoPrompt;              //信息检索提示
    private TextView textMore;
    private ProgressBar progressBar;
    private RelationTabView mTabView;
    private PullAndUpRefreshLayout refreshLayout;
    /**
     * Tags currently shown in the tab view, filled from the cache, the tag fetch, or tempData
     * after a search.
     */
    private List<RelationshipInfoBean> tabData;//分类数据
    /**
     * Tags parsed from the last search response, reset to an empty list when that response fails
     * to parse or has another status; updateView swaps a non-empty one into tabData.
     */
    private List<RelationshipInfoBean> tempData;//临时数据
    private List<SearchPeopleModel> infoListData;// 信息列表数据
    private SearchPeopleAdapter infoAdapter;//适配器
    /**
     * Set from the response's dataNum in getPeopleMode and zeroed on any other status or a parse
     * failure; the count prompt displays it.
     */
    private int searchAllNub = 0;           //符合依次搜索的所有的数量
    /**
     * Set from resNum in getPeopleMode; updateView re-adds the load-more footer only when this
     * equals 20.
     */
    private int requestOnePagerNub = 0;     //一页的数量
    /**
     * Milliseconds MyHandler waits after refresh or loadMore before sending the search request.
     */
    private static final int DATA_GET_DELAY = 1000;              //数据延时加载时间
    /**
     * Message codes that also tell MyHandler which indicator to stop; loadMore checks for a
     * pending DATA_LOAD to avoid stacking requests.
     */
    private static final int DATA_REFRESH = 0;      //刷新
    private static final int DATA_LOAD = 1;         //加载更多
    /**
     * Decides in the response callbacks whether results are appended or replace the list, and
     * whether the loading or refreshing indicator is stopped.
     */
    private boolean isLoadMore = true;                    //是否为加载更多
    private View footerLayout;//底部布局
    /**
     * Updated on soft-keyboard search and on focus loss; MyHandler sends it as "param" only when
     * it is non-empty.
     */
    private String searchText = "";//搜索框的数据
    /**
     * Only pageNum is read when MyHandler builds a request; refresh resets it to 1 and loadMore
     * increments it.
     */
    private SearchRequestBody searchRequestBody;//提交的数据
    private HttpCacheDB2 mHttpCacheDB;
    /**
     * Created in getDate; refresh and loadMore post to it, so they rely on getDate having run.
     */
    private MyHandler mHandler;
    private SearchNavigationBar.SearchActionListener searchActionListener;
    /**
     * Private "configs" preferences read for the "lng" and "lat" sent with nearby searches,
     * defaulting to "0" when absent.
     */
    private SharedPreferences sp;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_search_people;
    }

    @Override
    protected void titleColor() {
        // The coloured system bar is applied only on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            AppSystembar.setSystemBar(true, this, getWindow(), R.color.title_color_dark);
        }
    }

    @Override
    protected void initDate() {
        mHttpCacheDB = new HttpCacheDB2(this);
        sp = getSharedPreferences("configs", MODE_PRIVATE);
        searchRequestBody = initRequestBody();
    }

    /**
     * Starts on page 1 with nearby search off, an empty text param, and the current user's
     * refBusinessId.
     */
    private SearchRequestBody initRequestBody() {
        SearchRequestBody searchRequestBody = new SearchRequestBody();
        searchRequestBody.pageNum = 1;
        searchRequestBody.isNear = false;
        searchRequestBody.refBusinessId = GlobalVar.getUserInfo().getRefBusinessId();
        searchRequestBody.param = "";
        return searchRequestBody;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchBar = (SearchNavigationBar) findViewById(R.id.ll_search_edit);
        mTabView = (RelationTabView) findViewById(R.id.m_tab_view);
        infoListView = (ListView) findViewById(R.id.ll_lv_search);
        searchInfoPrompt = (TextView) findViewById(R.id.ll_tv_search_nub);
        refreshLayout = (PullAndUpRefreshLayout) findViewById(R.id.ll_fl_pl_refresh);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its "more" text and progress bar are swapped by loadMore and by
        // the response callbacks.
        footerLayout = inflater.inflate(R.layout.message_listview_footer, null);
        textMore = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // The footer occupies the list position just after the adapter's last item, which the item
        // click listener relies on to detect a footer tap.
        infoListView.addFooterView(footerLayout);
        infoListView.setEmptyView(findViewById(R.id.ll_fl_tv_emptey));
        refreshLayout.setChildView(infoListView);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        searchBar.focusObtain();
    }

    @Override
    protected void getDate() {
        tabData = new ArrayList<>();
        infoListData = new ArrayList<>();
        mHandler = new MyHandler(this);
        infoAdapter = new SearchPeopleAdapter(this, infoListData);
        infoListView.setAdapter(infoAdapter);
        // Cache first: a cached response that parses to a non-empty list is shown with the nearby
        // tab prepended; when no cache entry exists the tab view gets the empty list. Either way a
        // network fetch follows.
        if (mHttpCacheDB.isExistUrl(HttpInterface.Welvano.RELATION_SEARCH_INFO)) {
            tabData = getTabData(mHttpCacheDB.getHttpResponse(HttpInterface.Welvano.RELATION_SEARCH_INFO));
            if (tabData != null && tabData.size() > 0) {
                mTabView.setData(arrangementData(tabData));
            }
        } else {
            mTabView.setData(tabData);
        }
        httpGetTab();
    }

    @Override
    protected void initCustomFunction() {

    }

    /**
     * Modifies the passed list in place and returns it, inserting a nearby tab with level 0 at
     * index 0; for example [A, B] becomes [near, A, B].
     */
    private List<RelationshipInfoBean> arrangementData(List<RelationshipInfoBean> tabData) {
        RelationshipInfoBean relationshipInfoBean = new RelationshipInfoBean();
        relationshipInfoBean.setTagName(getString(R.string.search_people_near));
        relationshipInfoBean.setLevelNum(0);
        tabData.add(0, relationshipInfoBean);
        return tabData;
    }

    @Override
    protected void bindEvent() {
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items fill positions 0 to getCount()-1, so with 20 items a tap at position 20 is
                // the footer and loads the next page.
                if (position == infoAdapter.getCount()) {
                    loadMore();
                } else {
                    // The list's own adapter wraps infoAdapter because of the footer, so the item
                    // is looked up through parent.getAdapter().
                    RouterService.goToBSNPersonCenter(getActivity(), ((SearchPeopleModel) parent.getAdapter().getItem(position)).getRefBusinessId());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refreshLayout.setOnLoadListener(new PullAndUpRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
        mTabView.setOnItemChangeListener(new RelationTabView.OnItemChangeListener() {
            @Override
            public void onItemChanged() {
                refresh();
            }
        });
        // Only the soft-keyboard search triggers a refresh; losing focus just stores the text for
        // the next request, and auto-search does nothing.
        searchActionListener = new SearchNavigationBar.SearchActionListener() {
            @Override
            public void onSoftInputSearch(String searchKey) {
                searchText = searchKey;
                XLog.e("Tag", "点击搜索");
                refresh();
            }

            @Override
            public void onLostFocusSearch(String searchKey) {
                XLog.e("Tag", "焦点消失");
                searchText = searchKey;
            }

            @Override
            public void onAutoSearch(String searchKey) {
            }
        };
        searchBar.setSearchActionListener(searchActionListener);
    }

    private void httpGetTab() {
        // Cancels any earlier tag request so that only the latest one can update the tab view.
        OkHttpUtils.getInstance().cancelTag("tab");
        OkHttpUtils.get().url(HttpInterface.Welvano.RELATION_SEARCH_INFO).tag("tab").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a non-empty parsed list replaces the tabs and is cached, so an empty,
                // unparseable or failed fetch leaves the cached tabs on screen.
                if (response != null && !response.equals("")) {
                    List<RelationshipInfoBean> list = getTabData(response);
                    if (list.size() != 0) {
                        tabData = list;
                        tabData = arrangementData(tabData);
                        mTabView.updateData(tabData);
                        mHttpCacheDB.addUrlResopnse(HttpInterface.Welvano.RELATION_SEARCH_INFO, response);
                    }
                }
            }
        });
    }

    private void httpGetInfo(Map<String, String> params) {
        // Cancels any in-flight search tagged with this activity, so rapid refreshes or loads
        // leave only the newest request.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get().url(HttpInterface.Welvano.SEARCH_RELATION).tag(this)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For load-more the page counter is rolled back, so the next loadMore asks for the
                // same page again; for example pageNum 3 fails, drops to 2, and the next attempt
                // requests 3.
                if (isLoadMore) {
                    searchRequestBody.pageNum -= 1;
                    textMore.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setLoading(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The footer is removed before updateView and re-added there only for a full page,
                // so a short final page leaves no footer.
                if (null != infoListView) {
                    if (infoListView.getFooterViewsCount() != 0)
                        infoListView.removeFooterView(footerLayout);
                }
                if (response != null) {
                    updateView(response);
                    // searchAllNub was just refreshed by updateView's parsing, so the prompt shows
                    // the total from this response.
                    searchInfoPrompt.setText(String.format(getString(R.string.search_people_search_info_prompt), searchAllNub));
                    searchInfoPrompt.setVisibility(View.VISIBLE);
                }
                // When updateView re-added the footer, it is reset to show the "more" text instead
                // of the progress bar.
                if (null != infoListView) {
                    if (infoListView.getFooterViewsCount() != 0) {
                        textMore.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // Stops whichever indicator matches the request type.
                if (isLoadMore) {
                    refreshLayout.setLoading(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void updateView(String response) {
        List<SearchPeopleModel> listDataTemp = getPeopleMode(response);
        // Here isLoadMore true means load-more, so the new page is appended. False means a fresh
        // search, so the list is replaced and scrolled back to the top below.
        if (isLoadMore) {
            infoListData.addAll(listDataTemp);
        } else {
            infoListData = listDataTemp;
        }
        if (null != infoListView) {
            if (infoListView.getFooterViewsCount() == 0) {
                // With resNum 20 the footer returns and allows another page; with resNum 7 it
                // stays removed, so the footer cannot trigger further loads.
                if (requestOnePagerNub == 20) {
                    infoListView.addFooterView(footerLayout);
                }
            }
        }
        infoAdapter.updateView(infoListData);
        // Tags returned with the search replace the tab view's data, again with the nearby tab
        // prepended.
        if (tempData != null && tempData.size() > 0) {
            tabData = tempData;
            mTabView.updateData(arrangementData(tabData));
        }
        if (!isLoadMore) {
            infoListView.setSelection(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            if (isOutView(searchBar, event)) {
                searchBar.focusLost();
            }
            result = super.dispatchTouchEvent(event);
        } else {
            result = getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        }
        return result;
    }

    /**
     * Compares the event position with the view's location in the window using strict bounds, so a
     * point exactly on an edge counts as outside; for a view at left 0 and width 100, x 50 is
     * inside and x 100 is outside. A null view yields false.
     */
    private boolean isOutView(View view, MotionEvent ev) {
        boolean b = false;            //触屏点是否在控件范围外
        if (null != view) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if ((ev.getX() > left && ev.getX() < right) && (ev.getY() > top && ev.getY() < bottom)) {
                b = false;
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns an empty list when the status is not 10001 or the JSON cannot be read, so callers
     * only need a size check.
     */
    private List<RelationshipInfoBean> getTabData(String response) {
        List<RelationshipInfoBean> list = new ArrayList<>();
        try {
            JSONObject responseJSON = new JSONObject(response);
            int status = 0;
            status = responseJSON.getInt("status");
            if (status == 10001) {
                String data = responseJSON.getJSONArray("data").toString();
                list = JSON.parseArray(data, RelationshipInfoBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Shows the refresh spinner, switches to replace mode and restarts at page 1 before posting
     * the delayed request.
     */
    private void refresh() {
        refreshLayout.setRefreshing(true);
        isLoadMore = false;
        searchRequestBody.pageNum = 1;
        mHandler.sendEmptyMessageDelayed(DATA_REFRESH, DATA_GET_DELAY);
    }

    /**
     * While a load message is pending, further calls are ignored, so pageNum advances once per
     * delay window, for example from 1 to 2 rather than 1 to 3 on a double tap.
     */
    private void loadMore() {
        if (mHandler.hasMessages(DATA_LOAD)) {
            return;
        }
        isLoadMore = true;
        searchRequestBody.pageNum += 1;
        textMore.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(DATA_LOAD, DATA_GET_DELAY);
    }

    /**
     * Besides returning the people, this sets searchAllNub, requestOnePagerNub and tempData. It
     * expects status, dataNum, data.relation.resNum, data.relation.resList and data.tags. Any
     * missing key throws JSONException, which zeroes the counts and returns an empty list.
     */
    private List<SearchPeopleModel> getPeopleMode(String response) {
        List<SearchPeopleModel> list = new ArrayList<>();
        try {
            JSONObject responseJSON = new JSONObject(response);
            int status = 0;
            status = responseJSON.getInt("status");
            if (status == 10001) {
                searchAllNub = responseJSON.getInt("dataNum");
                JSONObject dateObject = responseJSON.getJSONObject("data");
                JSONObject relationObj = dateObject.getJSONObject("relation");
                requestOnePagerNub = relationObj.getInt("resNum");
                String resList = relationObj.getJSONArray("resList").toString();
                list = JSON.parseArray(resList, SearchPeopleModel.class);
                XLog.e("listobj", list.toString());
                String tags = dateObject.getJSONArray("tags").toString();
                tempData = JSON.parseArray(tags, RelationshipInfoBean.class);
                XLog.e("tempData", tempData.toString());
            } else {
                searchAllNub = 0;
                requestOnePagerNub = 0;
                tempData = new ArrayList<>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            searchAllNub = 0;
            requestOnePagerNub = 0;
            tempData = new ArrayList<>();
        }
        XLog.e(TAG, "requestOnePagerNub=" + requestOnePagerNub);
        XLog.e(TAG, "searchAllNub=" + searchAllNub);
        return list;
    }

    /**
     * 刷新完毕
     */
    public void listViewRefreshStop() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 加载更多完毕
     */
    public void listViewLoadMoreStop() {
        refreshLayout.setLoading(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending delayed requests and cancels both request tags so no callback runs
        // against the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("tab");
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep it alive; onDestroy
     * also clears queued messages.
     */
    private static class MyHandler extends Handler {
        WeakReference<SearchPeopleActivity> activityRef;

        MyHandler(SearchPeopleActivity searchActivity) {
            activityRef = new WeakReference<>(searchActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchPeopleActivity searchActivity = activityRef.get();
            if (searchActivity != null) {
                // The tab view's parameters must contain "isNear"; when it is "1", the saved
                // coordinates are added.
                Map<String, String> map = searchActivity.mTabView.getParam();
                map.put("pageNum", "" + searchActivity.searchRequestBody.pageNum);
                if (map.get("isNear").equals("1")) {
                    map.put("longitude", searchActivity.sp.getString("lng", "0"));
                    map.put("latitude", searchActivity.sp.getString("lat", "0"));
                }
                if (searchActivity.searchText != null && !searchActivity.searchText.equals("")) {
                    map.put("param", searchActivity.searchText);
                }
                map.put("refBusinessId", GlobalVar.getUserInfo().getRefBusinessId());
                searchActivity.httpGetInfo(map);
                // The matching indicator is stopped as soon as the request is sent; the response
                // callbacks stop it again when results arrive.
                switch (msg.what) {
                    case DATA_REFRESH:
                        searchActivity.listViewRefreshStop();
                        break;
                    case DATA_LOAD:
                        searchActivity.listViewLoadMoreStop();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * getRequestParams builds a query map: isNear "1" with coordinates or just "0", pageNum and
     * refBusinessId, tagIds joined by commas, and param only when it is non-blank after trimming.
     */
    private class SearchRequestBody {
        boolean isNear;
        int pageNum;
        String refBusinessId;
        String param;
        String longitude;
        String latitude;
        List<String> tagIds;

        public Map<String, String> getRequestParams() {
            Map<String, String> params = new HashMap<>();
            if (isNear) {
                params.put("isNear", "1");
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            } else {
                params.put("isNear", "0");
            }
            params.put("pageNum", pageNum + "");
            params.put("refBusinessId", refBusinessId);
            if (tagIds != null && tagIds.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String tagId : tagIds) {
                    builder.append(tagId).append(",");
                }
                // Drops the trailing comma left by the loop, so tags a and b produce "a,b".
                builder.deleteCharAt(builder.length() - 1);
                params.put("tagIds", builder.toString());
            }
            if (param != null && !param.trim().isEmpty()) {
                params.put("param", param);
            }
            return params;
        }

    }
}
