/*
 * Lets the user search for a company to join or, when the status check says otherwise, shows a
 * pending company creation that can be revoked. On load, httpGetUserStatus asks the server for the
 * user's apply state, stores affairId, isApply and applyType, and picks one of two pagers through
 * showPager. The same pagers come back after a revoke or after a create result. Pressing Enter in
 * the search box sends the text to searchCompany, whose response analyseSearchInfo turns into a
 * fresh adapter whose apply buttons open JoinCompanyActivity. A local broadcast with action
 * "request_company_anno" and cType "approve" closes the screen; the receiver is registered in
 * initCustomFunction and unregistered in onDestroy.
 */
package com.dorremex.companymodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.SearchCompanyAdapter;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.SearchCompanyBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCompanyApplyActivity extends BaseAppCompatActivity {
    /**
     * Keys passed to showPager; each selects one of the two layouts, and any other value leaves
     * the views unchanged.
     */
    private static final String SEARCH_COMPANY = "search_company";
    private static final String CREATE_COMPANY = "create_company";

    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_empty_first;
    private FrameLayout fl_search_company;
    private TextView tv_revoke;
    private ListView lv_company;
    /**
     * Rows of the current result list; every analyseSearchInfo call replaces it rather than
     * appending to it, and the apply callback reads it by position, so it must stay the list the
     * current adapter was built with.
     */
    private List<SearchCompanyBean> mSearchCompanyBeans;
    /**
     * True until the first search response arrives; that response hides tv_empty_first, and
     * nothing in this class shows it again.
     */
    private boolean isFirst = true;
    private RelativeLayout rl_apply_success;
    /**
     * Id of the pending creation, set by the status check or by a successful create result, and
     * sent unchanged by the revoke button.
     */
    private String affairId;
    private String isApply;
    private String applyType;
    private LinearLayout ll_search_edit, ll_top_title;
    private TextView tv_title;
    /**
     * Title shown with the search pager, kept before the create pager replaces it.
     */
    private String mSearchTitle;
    private LocalBroadcastManager lbm;
    private BroadcastReceiver mReceiver;
    /**
     * Request codes matched in onActivityResult; only a RESULT_OK from the join screen finishes
     * this activity outright.
     */
    private static final int CODE_JOIN_COMPANY = 100;
    private static final int CODE_CREATE_COMPANY = 101;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadCast, which is where lbm and mReceiver are
        // assigned.
        lbm.unregisterReceiver(mReceiver);
    }

    @Override
    protected int setLayout() {

        return R.layout.company_activity_my_company_apply;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Empty until the first search response replaces it.
        mSearchCompanyBeans=new ArrayList<>();
    }

    @Override
    protected void initView() {
        ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);
        ll_search_edit = (LinearLayout) findViewById(R.id.ll_search_edit_cus);
        ll_top_title.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        et_search = (EditText) findViewById(R.id.et_search_cus);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_empty_first = (TextView) findViewById(R.id.tv_emptey_fist);
        fl_search_company = (FrameLayout) findViewById(R.id.fl_search_company);
        lv_company = (ListView) findViewById(R.id.lv_company);

        rl_apply_success = (RelativeLayout) findViewById(R.id.rl_apply_success);
        tv_revoke = (TextView) findViewById(R.id.tv_revoke);
        // Shows the search pager straight away, before the status request returns;
        // httpGetUserStatus may then switch to the create pager.
        showPager(SEARCH_COMPANY);
    }

    /**
     * Toggles between the search views and the apply-success panel, and both branches make the
     * back arrow visible. The search title is captured the first time the create pager is shown
     * and restored on the way back, because the create pager overwrites tv_title. Example: on load
     * SEARCH runs with mSearchTitle null and leaves the title alone. The status check then returns
     * isApply "1", so CREATE saves the current title and sets the create text. A later revoke
     * brings SEARCH back with the saved title.
     */
    private void showPager(String pager) {
        if (pager.equals(SEARCH_COMPANY)) {
            et_search.setHint(R.string.my_company_apply_search_company_or_boss);
            if (mSearchTitle != null) {
                tv_title.setText(mSearchTitle);
            }
            tv_title.setGravity(Gravity.CENTER_VERTICAL);
            iv_back.setVisibility(View.VISIBLE);
            ll_search_edit.setVisibility(View.VISIBLE);
            fl_search_company.setVisibility(View.VISIBLE);
            rl_apply_success.setVisibility(View.GONE);
        } else if (pager.equals(CREATE_COMPANY)) {
            // Saved only once, so a second CREATE call doesn't store the create text as the search
            // title.
            if (mSearchTitle == null) {
                mSearchTitle = tv_title.getText().toString();
            }
            tv_title.setText(R.string.my_company_apply_already_create);
            tv_title.setGravity(Gravity.CENTER_VERTICAL);
            iv_back.setVisibility(View.VISIBLE);
            ll_search_edit.setVisibility(View.GONE);
            fl_search_company.setVisibility(View.GONE);
            rl_apply_success.setVisibility(View.VISIBLE);
            tv_revoke.setText(R.string.my_company_apply_reapply_or_new_choose);
            // This image is only set for the create pager; the search pager hides the whole
            // rl_apply_success panel, so the image is never reset.
            ImageView iv_img = (ImageView) findViewById(R.id.ll_rl_img_center);
            iv_img.setImageResource(R.drawable.company_bg_create_company_apply);
        }
    }

    @Override
    protected void getDate() {
        // Runs the status check that decides which pager stays on screen.
        httpGetUserStatus();
    }

    @Override
    protected void initCustomFunction() {
        initBroadCast();
    }

    protected void initBroadCast() {
        lbm = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only an approve value closes the screen; other cType values are ignored.
                if (intent.getAction().equals("request_company_anno")) {
                    if (intent.getStringExtra("cType").equals("approve")) {
                        finish();
                    }
                }
            }
        };
        lbm.registerReceiver(mReceiver, new IntentFilter("request_company_anno"));
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever affairId holds at click time, as set by the status check or by a
                // create result.
                revokeCreateCompany(affairId);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // request; returning true consumes the key so the EditText doesn't handle it as
                // well.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String mText = et_search.getText().toString();
                    searchCompany(mText);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Queries the server with the raw text and passes the same text on to analyseSearchInfo for
     * the adapter. A status other than 10001 passes an empty string, which clears the list. A
     * network error or an unparsable body leaves the current list as it is.
     */
    private void searchCompany(final String text) {
        String url = HttpInterface.Welvano.SEARCH_COMPANY;

        OkHttpUtils.get()
                .url(url)
                .addParams("searchText", text)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response);
                                if (jo.getInt("status") == 10001) {
                                    // Passes the searchResult array on as JSON text;
                                    // analyseSearchInfo parses it into beans with fastjson.
                                    analyseSearchInfo(text,jo.getJSONObject("data").getJSONArray("searchResult").toString());
                                }else {
                                    analyseSearchInfo(text,"");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Rebuilds the list from scratch on each call. A null or empty data string gives an empty
     * list; otherwise fastjson maps each array element to a SearchCompanyBean. A new adapter is
     * set every time, and its apply callback looks up mSearchCompanyBeans by position, which lines
     * up because the adapter and the field share the same list.
     */
    private void analyseSearchInfo(String text, String data) {
        if (isFirst) {
            tv_empty_first.setVisibility(View.GONE);
            isFirst = false;
        }
        XLog.e("data","data:"+data);
        if (data != null && !data.isEmpty() && !data.equals("")) {
            mSearchCompanyBeans = JSONArray.parseArray(data,SearchCompanyBean.class);
        } else {
            mSearchCompanyBeans = new ArrayList<>();
        }
        SearchCompanyAdapter searchCompanyAdapter = new SearchCompanyAdapter(this, mSearchCompanyBeans, text);
        lv_company.setAdapter(searchCompanyAdapter);
        searchCompanyAdapter.setOnApplyClick(new SearchCompanyAdapter.OnApplyClick() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(MyCompanyApplyActivity.this, JoinCompanyActivity.class);
                // The chosen bean travels as an intent extra; the join screen is started for a
                // result so that a successful join also closes this screen.
                intent.putExtra("company_info", mSearchCompanyBeans.get(position));
                startActivityForResult(intent, CODE_JOIN_COMPANY);
            }
        });
    }

    /**
     * On status 10001 the user goes back to the search pager. Every other outcome, including a
     * network error, a null body or bad JSON, shows the same operation-error toast. The stored
     * affairId is not cleared here.
     */
    private void revokeCreateCompany(String affairId) {
        String url = HttpInterface.Welvano.REVOKE_CREATED_COMPANY;
        OkHttpUtils.get()
                .url(url)
                .addParams("affairId", affairId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response);
                                if (jo.getInt("status") == 10001) {
                                    showPager(SEARCH_COMPANY);
                                } else {
                                    ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.opreate_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.opreate_error));
                            }
                        } else {
                            ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.opreate_error));
                        }
                    }
                });
    }

    /**
     * Sends the logged-in user's RefBusinessId from GlobalVar. The response's data object must
     * hold affairId, isApply and applyType strings; a missing key throws JSONException, which ends
     * in the get-data-error toast and leaves the pager unchanged.
     */
    private void httpGetUserStatus() {
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.CHECK_IS_APPLY)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.get_data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response);
                                if (jo.getInt("status") == 10001) {
                                    affairId = jo.getJSONObject("data").getString("affairId");
                                    isApply = jo.getJSONObject("data").getString("isApply");
                                    applyType = jo.getJSONObject("data").getString("applyType");
                                    //0是可以去申请，1是后台申请已创建企业
                                    if (isApply.equals("0")) {
                                        showPager(SEARCH_COMPANY);
                                    } else {
                                        showPager(CREATE_COMPANY);
                                    }

                                } else {
                                    ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.get_data_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.get_data_error));
                            }
                        } else {
                            ToastUtil.makeText(MyCompanyApplyActivity.this, getString(R.string.get_data_error));
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of the child screen, is ignored.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case CODE_JOIN_COMPANY:
                    finish();
                    break;
                case CODE_CREATE_COMPANY:
                    // A create result counts only when its "result" extra equals "success". Its
                    // affairId then replaces the stored one and the create pager is shown, so the
                    // revoke button acts on the new id.
                    if (data != null) {
                        if (data.getStringExtra("result").equals("success")) {
                            affairId = data.getStringExtra("affairId");
                            showPager(CREATE_COMPANY);
                        }
                    }
                    break;
            }
        }
    }
}
