/*
 * Shows a list of recommended experts fetched for the current user, and links out to search and to
 * each expert's detail screen. initDate attaches ExpertListAdapter to the RecyclerView. getDate
 * loads the list with a single GET that carries the user's business ID, and the response replaces
 * the adapter's data. bindEvent wires the back button, two search entry points that open
 * SearchExpertActivity with different flags, and item clicks that open ExpertInfoActivity for the
 * tapped expert.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.adapter.ExpertListAdapter;
import com.dravolin.expertmodule.model.ExpertModel;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HotExpertFragment extends BaseAppFragment {
    @BindView(R.id.img_back_btn)
    View           backBtn;
    @BindView(R.id.fl_ll_searchImg)
    View           toSearchBtnOne;
    @BindView(R.id.tv_to_search_btn)
    View           toSearchBtnTwo;
    @BindView(R.id.rlv_expert_list)
    RecyclerView         contentListView;

    /**
     * bindEvent calls setOnItemClickListener on this adapter, so it must already exist when
     * bindEvent runs.
     */
    private ExpertListAdapter expertListAdapter;

    @Override
    protected void destoryPre() {

    }

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_hot_expert;
    }

    @Override
    protected void initDate() {
        expertListAdapter = new ExpertListAdapter(getContext());
        contentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentListView.setAdapter(expertListAdapter);
    }

    @Override
    protected void getDate() {
        // The request carries no tag, so nothing cancels an earlier call; each reply simply
        // replaces the list through update.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.RECOMMENDED_EXPERT_MODEL_LIST)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new Callback<List<ExpertModel>>() {
                    @Override
                    public List<ExpertModel> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<ExpertModel>> o = JSONObject.parseObject(response.body().string()
                                , new TypeReference<BaseObjectBean<List<ExpertModel>>>() {
                                }.getType());
                        // Status 10001 returns the list; other statuses throw rather than return,
                        // so no data reaches onResponse.
                        if (o.getStatus() == 10001) {
                            return o.getData();
                        } else {
                            throw new NullPointerException("null");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure shows a generic server-busy toast and leaves the current
                        // list unchanged.
                        ToastUtil.makeText("服务器繁忙，请稍后再试");
                    }

                    @Override
                    public void onResponse(List<ExpertModel> response, int id) {
                        expertListAdapter.update(response);
                    }
                });
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toSearchBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchExpertActivity.class);
                // The two search entries differ only in the flag passed to
                // SearchExpertActivity.getBundle: false here, true for the second entry.
                intent.putExtras(SearchExpertActivity.getBundle(false));
                startActivity(intent);
            }
        });
        toSearchBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchExpertActivity.class);
                intent.putExtras(SearchExpertActivity.getBundle(true));
                startActivity(intent);
            }
        });
        expertListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The tapped row's model supplies both the ID that ExpertInfoActivity needs and
                // the name it shows as its title.
                ExpertModel model = expertListAdapter.getItemBean(position);
                Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
                intent.putExtras(ExpertInfoActivity.getBundle(model.getExpertId(), model.getName()));
                startActivity(intent);
            }
        });
    }

}
