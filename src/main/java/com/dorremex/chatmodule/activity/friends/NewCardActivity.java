/*
 * Shows incoming card applications in a list, loads them from the server a page at a time with
 * pull-to-refresh and load-more, and lets the user approve each one. refresh() and loadMore() set
 * the mode flag and post a delayed message to MyHandler, which calls requestWeb(). requestWeb()
 * sends the requestTime cursor as updatedAt and passes the reply to updatView(), which uses
 * getData() to parse it. updatView() then replaces or appends rows and stores the last row's
 * updatedAt as the next cursor. Approving a row calls the add-friend endpoint, and
 * responseOperation() marks the row and broadcasts a chat message request on success.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.PullAndUpRefreshLayout;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.NewCardAdapter;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.NewCardModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新交名片
 */
public class NewCardActivity extends BaseAppCompatActivity {

    private static final String TAG = NewCardActivity.class.getSimpleName();
    private PullAndUpRefreshLayout refreshLayout;
    private ListView listView;
    private List<NewCardModel> listData;
    private NewCardAdapter adapter;
    private NewCardAdapter.OnAgreeClickListener listener;
    private View footerLayout;
    private TextView textMore;
    /**
     * Picks the mode for the next reply: true appends rows and stops the load indicator, false
     * replaces rows and stops the refresh indicator.
     */
    private boolean isLoadMore = true;
    /**
     * Paging cursor sent as updatedAt; 0 asks the server for the list from the start.
     */
    private int requestTime = 0;//所有为0的请求
    /**
     * Delay in milliseconds between a refresh or load gesture and the actual request, applied
     * through the handler.
     */
    private static final int DATA_GET_DELAY = 1000;
    /**
     * Handler message codes; handleMessage uses them only to choose which indicator to stop.
     */
    private static final int DATA_REFRESH = 0;
    private static final int DATA_LOAD = 1;
    private LocalBroadcastManager lbm;
    private ProgressBar progressBar;
    private TextView newRequestPrompt;


    @Override
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this,getResources().getColor(R.color.title_color));
    }

    @Override
    protected int setLayout() {
        return R.layout.message_activity_new_card;
    }

    @Override
    protected void initDate() {
        //清空未读数据
        new BadgeCountDB2().cleanSingleValue("apply_friend_count");
    }

    @Override
    protected void initView() {
        newRequestPrompt = (TextView) findViewById(R.id.ll_tv_newprompt);
        // The prompt banner stays visible only when the caller passed a positive "prompt" extra; a
        // missing extra reads as 0 and hides it.
        if(getIntent().getIntExtra("prompt",0) <= 0){
            newRequestPrompt.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.new_card_title);
        refreshLayout =(PullAndUpRefreshLayout) findViewById(R.id.ll_fl_pl_refresh);
        listView = (ListView) findViewById(R.id.ll_lv_cards);
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated here but not attached; updatView adds it once a full page of 10
        // rows has arrived.
        footerLayout = inflater.inflate(R.layout.message_listview_footer, null);
        textMore = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // The list shows this view whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.ll_fl_tv_emptey));
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
    }

    @Override
    protected void getDate() {
        // The adapter starts with this list, but updatView may swap in a new list object, so every
        // change is pushed through updateListView.
        listData = new ArrayList<>();
        adapter = new NewCardAdapter(this,listData);
        listView.setAdapter(adapter);
        // The handler must exist before refresh(), because refresh() posts to it.
        mHandler = new MyHandler(this);
        refresh();
    }

    @Override
    protected void initCustomFunction() {
        lbm = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void bindEvent() {
        listener = new NewCardAdapter.OnAgreeClickListener() {
            @Override
            public void onClick(final int position) {
                // The target is the applicant's refOwnerUserId from the clicked row; position is
                // captured so the response can update that same row.
                OkHttpUtils.get()
                        .url(HttpInterface.Welvano.ADD_FRIEND)
                        .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                        .addParams("refTargetUserId", listData.get(position).getRefOwnerUserId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // No dialog is shown once the activity is finishing, since its
                                // window is going away.
                                if (NewCardActivity.this.isFinishing()) {
                                    return;
                                }
                                new MaterialDialog.Builder(NewCardActivity.this)
                                        .content(R.string.new_card_http_error_title)
                                        .positiveText(R.string.confirm)
                                        .negativeText("")
                                        .show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                               responseOperation(response,position);
                            }

                        });
            }
        };
        adapter.setAgreeClickListener(listener);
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
    }

    private void refresh(){
        // A refresh drops the cursor to 0 so the reply replaces the whole list from its first
        // page.
        isLoadMore = false;
        requestTime = 0;
        mHandler.sendEmptyMessageDelayed(DATA_REFRESH, DATA_GET_DELAY);

    }

    private void loadMore(){
        isLoadMore = true;
        // While loading, the footer shows the spinner in place of its "more" text.
        textMore.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(DATA_LOAD, DATA_GET_DELAY);

    }

    private void requestWeb(){
        // Cancels any list request still running under this activity's tag, so an earlier refresh
        // or load can't overwrite the newer reply; the new request carries the same tag.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.GET_APPLY_LIST)
                .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("updatedAt",requestTime+"")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The footer controls are touched only when the footer is attached to the
                        // list.
                        if(listView != null && listView.getFooterViewsCount() != 0) {
                            textMore.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        if(isLoadMore){
                            refreshLayout.setLoading(false);
                        }else{
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response != null){
                            updatView(response);
                        }else{
                            // A null body is taken to mean nothing more to load, so the footer is
                            // removed.
                            if(listView != null && listView.getFooterViewsCount() != 0){
                                listView.removeFooterView(footerLayout);
                            }
                        }
                        if(listView != null && listView.getFooterViewsCount() != 0) {
                            textMore.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        if(isLoadMore){
                            refreshLayout.setLoading(false);
                        }else{
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void updatView(String response){
        List<NewCardModel> listDataTemp = getData(response);
        // Example: 10 rows are shown and a load-more returns 3, so the list grows to 13; a refresh
        // returning 3 leaves just those 3.
        if(isLoadMore){
            listData.addAll(listDataTemp);
        }else{
            listData = listDataTemp;
        }
        // The footer is added only when none is attached and the list holds exactly 10 rows, which
        // is the case after a full first page.
        if(listView != null && listView.getFooterViewsCount() == 0 && listData.size() == 10) {
            listView.addFooterView(footerLayout);
        }
        adapter.updateListView(listData);
        if(listData != null && listData.size() > 0){
            // The next request continues after the last row shown; an empty list resets the cursor
            // to 0.
            requestTime = listData.get(listData.size()-1).getUpdatedAt();
        }else{
            requestTime = 0;
        }
    }

    /**
     * Reads the "data" array and builds one model per element; every listed key is required. A
     * missing key or malformed JSON throws JSONException, which is caught, and the rows parsed
     * before it are returned, so the result may be partial or empty.
     */
    public List<NewCardModel> getData(String jsonObject){
        List<NewCardModel> listData = new ArrayList<NewCardModel>();
        try {
            JSONObject  object = new JSONObject(jsonObject);
            JSONArray array = object.getJSONArray("data");
            if(array.length() > 0){
                for (int i =0;i<array.length();i++){
                    JSONObject obj = array.getJSONObject(i);
                    NewCardModel model = new NewCardModel();
                    model.setComment(obj.getString("comment"));
                    model.setImgUrl(obj.getString("imgUrl"));
                    model.setIsDual(obj.getString("isDual"));
                    model.setRefOwnerUserId(obj.getString("refOwnerUserId"));
                    model.setRegName(obj.getString("regName"));
                    model.setUpdatedAt(obj.getInt("updatedAt"));
                    listData.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Reads status and msg from the add-friend reply. Only status 10001 changes state: the row is
     * marked isDual "1" and a local broadcast asks for an approval chat message to that applicant.
     * Every parsed reply shows msg in a dialog. If status or msg is missing, nothing is shown.
     */
    private void responseOperation(String jsonObject , int position) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            switch (status){
                case 10001:
                    listData.get(position).setIsDual("1");
                    adapter.updateListView(listData);
                    // Receivers registered for this action on the local broadcast manager get the
                    // recipient id, the text and msgType "0".
                    Intent intent = new Intent("request_send_single_all_type_msg");
                    intent.putExtra("toId", listData.get(position).getRefOwnerUserId());
                    intent.putExtra("msg",
                            getString(R.string.approve_new_freind_apply));
                    intent.putExtra("msgType", "0");
                    lbm.sendBroadcast(intent);
                    break;

            }
            if (!isFinishing()) {
                new MaterialDialog.Builder(NewCardActivity.this)
                        .content(msg)
                        .positiveText(R.string.confirm)
                        .negativeText("")
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private MyHandler mHandler;

    /**
     * Static and holding only a weak reference, so delayed messages still queued do not keep a
     * closed activity alive; if the activity has been collected, the message is ignored.
     */
    private static class MyHandler extends Handler {

        WeakReference<NewCardActivity> activityRef;

        MyHandler(NewCardActivity newCardActivity){
            activityRef = new WeakReference<NewCardActivity>(newCardActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewCardActivity newCardActivity = activityRef.get();
            if (newCardActivity != null) {
                //刷新数据
                newCardActivity.requestWeb();
                // The indicator is stopped as soon as the request starts; the request callbacks
                // stop it again when the reply arrives.
                switch (msg.what) {
                    case DATA_REFRESH:
                        newCardActivity.listViewRefreshStop();
                        break;
                    case DATA_LOAD:
                        newCardActivity.listViewLoadMoreStop();
                        break;
                }

            }
        }
    }

    public void listViewRefreshStop() {
        refreshLayout.setRefreshing(false);
    }
    public void listViewLoadMoreStop() {
        refreshLayout.setLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity, which are the list requests from
        // requestWeb, so their callbacks don't run against the destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
