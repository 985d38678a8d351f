/*
 * Shows the server's recommended contacts in a list. Tapping a row opens that user's personal
 * center, and the row's exchange button starts a card exchange with them. getDate sends the
 * request; on response, getListData parses it into a new listData, which is handed to the adapter.
 * Both click listeners index into that same field, and a network error leaves the list empty.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.RecommendAdapter;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.RecommentModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommentActivity extends BaseAppCompatActivity {
    /**
     * Replaced, not updated, when the response arrives. The click handlers read this field at
     * click time, so they always use the latest list.
     */
    private List<RecommentModel> listData;
    private RecommendAdapter adapter;
    private ListView listView;
    private RecommendAdapter.ExchangeCardClickListener listener;

    @Override
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }

    @Override
    protected int setLayout() {
        return R.layout.message_activity_recomment;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.recomment_title);
        listView = (ListView) findViewById(R.id.ll_lv_recomment);
    }

    @Override
    protected void getDate() {
        // The request starts before the adapter is created below. The response handler uses the
        // adapter field.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.SYSTEMRE_COMMENDED)
                .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listData = getListData(response);
                        adapter.updateView(listData);
                    }
                });
        listData = new ArrayList<>();
        adapter = new RecommendAdapter(this, listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        listener = new RecommendAdapter.ExchangeCardClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(RecommentActivity.this, ExchangeCardActivity.class);
                intent.putExtra("uid", listData.get(position).getRefOwnerUserId());
                startActivity(intent);
            }
        };
        adapter.setExchangeCardClickListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions that fall outside the current data.
                if (position < listData.size()) {
                    RouterService.goToBSNPersonCenter(getActivity(), listData.get(position).getRefOwnerUserId());
                }
            }
        });
    }

    @Override
    protected void initCustomFunction() {

    }

    /**
     * Parses a response into models; only status 10001 yields rows. Any JSON error, including a
     * missing field, stops parsing and returns the rows read so far. The result is never null and
     * is empty for a bad reply.
     */
    public List<RecommentModel> getListData(String jsonObject) {
        List<RecommentModel> listData = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonObject);
            if (object.getInt("status") == 10001) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    RecommentModel model = new RecommentModel();
                    model.setCompanyName(obj.getString("companyName"));
                    model.setCount(obj.getInt("count"));
                    model.setImgUrl(obj.getString("imgUrl"));
                    model.setReason(obj.getString("reason"));
                    model.setRefOwnerUserId(obj.getString("refOwnerUserId"));
                    model.setRegName(obj.getString("regName"));
                    listData.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listData;
    }
}
