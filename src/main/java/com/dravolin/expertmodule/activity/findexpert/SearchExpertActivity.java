/*
 * Searches experts by keyword against the server and shows the results in a pull-to-refresh list
 * that can load more. Search bar callbacks store the keyword and call the frame's autoRefresh,
 * whose handler runs refresh(). refresh() resets to page 1 and replaces the list, while the list's
 * load-more listener runs loadMore(), which advances the page and appends. Both go through
 * searchExpert, which cancels earlier requests under a shared tag before sending. The isLib flag
 * from the launching bundle makes the screen search at once on open and rerun unchanged keywords;
 * otherwise the search bar takes focus and waits. Touches outside the search bar drop its focus.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.SearchNavigationBar;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.adapter.ExpertListAdapter;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.ExpertModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchExpertActivity extends BaseAppCompatActivity {
    /**
     * Set on every search request so that the next search can cancel the one before it.
     */
    private static final String SEAR_EXPERT_TAG = "sear_expert_tag";

    /**
     * Comes from the IS_LIBS extra. When true, the screen searches as soon as it opens and repeats
     * searches even when the keyword has not changed.
     */
    private boolean isLib = false;
    /**
     * Last page requested: refresh() resets it to 1 and loadMore() increments it before sending.
     */
    private int page = 1;
    /**
     * Keyword of the last accepted search, stored untrimmed. When isLib is false, new input is
     * compared against it to skip repeat searches.
     */
    private String keyWord = "";

    @BindView(R.id.img_back_btn)
    View backBtn;
    @BindView(R.id.search_navigation_bar)
    SearchNavigationBar searchNavigationBar;
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.rlv_expert_list)
    LoadMoreRecycleView contentListView;
    @BindView(R.id.tv_search_number_hint)
    TextView searchNumberHint;
    private ExpertListAdapter expertListAdapter;

    /**
     * Builds the launch extras; getIntentData reads the same key back.
     */
    public static Bundle getBundle(boolean isLib) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(BundleKeyConstant.IS_LIBS, isLib);
        return mBundle;
    }


    @Override
    protected int setLayout() {
        return R.layout.expert_activity_search_expert;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void getIntentData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // With no extras, isLib stays false.
            isLib = mBundle.getBoolean(BundleKeyConstant.IS_LIBS);
        }
    }

    @Override
    protected void initDate() {
        expertListAdapter = new ExpertListAdapter(getActivity());
        contentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load more stays off until a page with exactly 10 results arrives.
        contentListView.setCanLoadMore(false);
        contentListView.setAdapter(expertListAdapter);
        searchNavigationBar.setAutoSearch(true);

    }

    @Override
    protected void getDate() {


    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        searchNavigationBar.setSearchActionListener(new SearchNavigationBar.SearchActionListener() {
            @Override
            public void onSoftInputSearch(String searchKey) {
                // A search runs only if isLib is set or the text differs from keyWord, and only if
                // the text is not blank. For example, with isLib false, submitting "wood" twice
                // refreshes once, and "  " never refreshes. autoRefresh reaches refresh() through
                // the handler set below.
                if (isLib||!searchKey.equals(keyWord)) {
                    if (!searchKey.trim().equals("")) {
                        keyWord = searchKey;
                        ptrClassicFrameLayout.autoRefresh();
                    }
                }
            }

            @Override
            public void onLostFocusSearch(String searchKey) {
                // Same rule as the keyboard search action.
                if (isLib||!searchKey.equals(keyWord)) {
                    if (!searchKey.trim().equals("")) {
                        keyWord = searchKey;
                        ptrClassicFrameLayout.autoRefresh();
                    }
                }
            }

            @Override
            public void onAutoSearch(String searchKey) {
                // Same rule as the keyboard search action.
                if (isLib||!searchKey.equals(keyWord)) {
                    if (!searchKey.trim().equals("")) {
                        keyWord = searchKey;
                        ptrClassicFrameLayout.autoRefresh();
                    }
                }
            }
        });

        expertListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Opens the detail screen for the tapped row, passing that expert's id and name.
                ExpertModel expertModel = expertListAdapter.getItemBean(position);
                Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
                Bundle mBundle = ExpertInfoActivity.getBundle(expertModel.getExpertId(), expertModel.getName());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });

        // Every pull gesture or autoRefresh call ends in refresh().
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        contentListView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Runs after all listeners are set. With isLib, the first search is sent while keyWord is
        // still empty.
        if (isLib) {
            refresh();
        } else {
            searchNavigationBar.focusObtain();
        }
    }


    /**
     * The page is not stepped back on error, so the next load more asks for the page after the one
     * that failed.
     */
    private void loadMore() {
        page++;
        searchExpert(keyWord, page, new BaseCallBack<List<ExpertModel>>() {
            @Override
            public void callBack(List<ExpertModel> data) {
                // A full page of 10 means more may follow; any shorter page turns load more off.
                contentListView.setCanLoadMore(data.size()==10);
                expertListAdapter.addItems(data);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    /**
     * Starts again from page 1 and replaces the adapter's items instead of appending.
     */
    private void refresh() {
        page = 1;
        searchExpert(keyWord, page, new BaseCallBack<List<ExpertModel>>() {
            @Override
            public void callBack(List<ExpertModel> data) {
                ptrClassicFrameLayout.refreshComplete();
                contentListView.setCanLoadMore(data.size()==10);
                expertListAdapter.update(data);
            }

            @Override
            public void onError(String errorMsg) {
                // The refresh indicator is closed on failure as well as on success, so it never
                // stays spinning.
                ptrClassicFrameLayout.refreshComplete();
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    // Touches outside the search bar take the focus away from it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag;
        // Down, move and up first check the search bar bounds and then dispatch normally. Other
        // actions go straight to the window and fall back to onTouchEvent, the same path
        // Activity's own dispatch takes for them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (isOutView(searchNavigationBar, ev)) {
                    searchNavigationBar.focusLost();
                }
                flag =super.dispatchTouchEvent(ev);
                break;
            default:
                if (getWindow().superDispatchTouchEvent(ev)) {
                    flag = true;
                } else {
                        flag =  onTouchEvent(ev);
                }
               break;
        }
        return flag;
    }

    /**
     * Compares the touch against the view's rectangle in window coordinates and returns false for
     * a null view. The tests are strict, so edges count as outside. For a view at left 0 with
     * width 100, x=100 is outside and x=50 is inside.
     */
    private boolean isOutView(View view, MotionEvent event) {
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            return !((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom));
        }
        return false;
    }

    private void searchExpert(String keyWords, int page, final BaseCallBack<List<ExpertModel>> callBack) {
        // Cancels earlier requests under the same tag before sending, so a quick second search or
        // load more replaces the pending one.
        OkHttpUtils.getInstance().cancelTag(SEAR_EXPERT_TAG);
        OkHttpUtils.get()
                .tag(SEAR_EXPERT_TAG)
                .url(HttpInterface.YueServer.SEARCH_EXPERT_MODEL_LIST)
                .addParams("page", page + "")
                .addParams("keyWords", keyWords)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new Callback<BaseObjectBean<List<ExpertModel>>>() {
                    @Override
                    public BaseObjectBean<List<ExpertModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        // TypeReference keeps the generic List<ExpertModel> type when fastjson
                        // parses the body into the wrapper.
                        BaseObjectBean<List<ExpertModel>> bareObjectBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<ExpertModel>>>() {
                                }.getType());
                        // Only status 10001 counts as success. Any other status throws with the
                        // server message, which the request callback turns into onError below.
                        if (bareObjectBean.getStatus() == 10001) {
                            return bareObjectBean;
                        }
                        throw new IllegalAccessError(bareObjectBean.getMsg());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network and status failures alike show the same localized failure text;
                        // the exception detail only goes to the log.
                        XLog.e(e);
                        if (callBack != null) {
                            callBack.onError(getString(R.string.error_search_fail_try_again));
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<ExpertModel>> response, int id) {
                        if (callBack != null) {
                            // The hint shows the server's total count (dataNum), not this page's
                            // size. It is rewritten on every successful page, load more included.
                            searchNumberHint.setText("已为您找到" + response.getDataNum() + "条大匠信息");
                            searchNumberHint.setVisibility(View.VISIBLE);
                            callBack.callBack(response.getData());
                        }
                    }
                });
    }

}
