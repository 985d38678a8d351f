/*
 * Hosts a ChooseJobPopWindow that lets the user pick alias tags, then returns them joined by "、"
 * in the "result" extra. The alias list is fetched from the server until one non-empty successful
 * reply arrives. The popup is shown once the root view has a size. Closing the popup by any route
 * finishes the activity. initDate creates the window and handler that getDate and bindEvent use,
 * so it must run before them.
 */
package com.dorremex.companymodule.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.view.ChooseJobPopWindow;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.AliasModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAliasActivity extends BaseAppCompatActivity {
    /**
     * Static, so the list and the request flag outlive this activity and are reused by the next
     * instance until cleanData runs. The window is dropped when this activity is destroyed.
     */
    private static List<AliasModel> aliasModels = null;

    private TextView textBlockView;
    private String resultString;
    private Handler mHandler;
    /**
     * True means the next getDate call fetches from the server. It becomes false only after a
     * reply with status 10001 and a non-empty list.
     */
    private static boolean isFistRequest=true;
    private static ChooseJobPopWindow chooseJobPopWindow=null;

    /**
     * Resets all static state, so the next instance builds a new window and fetches again.
     */
    public static void cleanData() {
        chooseJobPopWindow = null;
        aliasModels = null;
        isFistRequest = true;
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_choose_alias;
    }

    @Override
    protected void destoryPre() {
        // Drops the window tied to this activity so the next instance builds its own. The cached
        // alias list is kept.
        chooseJobPopWindow = null;
    }

    @Override
    protected void initDate() {
        if(aliasModels==null){
            aliasModels = new ArrayList<>();
            isFistRequest=true;
        }

        // A new window starts from the cached list but still triggers a fresh request.
        if(chooseJobPopWindow==null){
            chooseJobPopWindow = new ChooseJobPopWindow(this, aliasModels);
            isFistRequest=true;
        }

        mHandler = new Handler();
    }

    @Override
    protected void initView() {
        textBlockView = (TextView) findViewById(R.id.empty_bottom_block);
    }

    @Override
    protected void getDate() {
        if(isFistRequest){
            // The reply updates the window this instance created, even if the static field has
            // been nulled by destoryPre or replaced in the meantime.
            final ChooseJobPopWindow window = chooseJobPopWindow;
            OkHttpUtils.get().url(HttpInterface.Welvano.GET_ALIAS_NAME).build()
                    .execute(new StringCallback() {
                        // Failures are ignored. The flag stays true, so the next instance retries.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(response !=null
                                    && !response.trim().isEmpty()
                                    && !response.trim().equals("")){

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Any other status leaves the list and the flag unchanged. A
                                    // missing "status" or "data" key throws JSONException, which
                                    // is caught below.
                                    if(jsonObject.getInt("status")==10001){
                                        List<AliasModel> list = JSON.parseArray(jsonObject.getJSONArray("data").toString(),AliasModel.class);
                                        // An empty result keeps the old list and leaves the flag
                                        // set for another attempt.
                                        if(list.size()!=0){
                                            aliasModels=list;
                                            window.updateView(aliasModels);
                                            isFistRequest=false;
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        }
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        chooseJobPopWindow.setPushListener( new ChooseJobPopWindow.OnPushListener() {
            @Override
            public void onPush(List<String> selectTag) {
                StringBuffer s = new StringBuffer();
                // ["A", "B"] builds "A、B、", and deleteCharAt then removes the trailing "、" to give
                // "A、B". An empty selection returns "".
                for (int i = 0; i < selectTag.size(); i++) {
                    s.append(selectTag.get(i)).append("、");
                }
                if (selectTag.size() > 0) {
                    s.deleteCharAt(s.length() - 1);
                }
                resultString = s.toString();
                Intent intent = new Intent();
                intent.putExtra("result", resultString);
                // The result is set before finish. When the popup is dismissed without a push, the
                // dismiss listener finishes with no result set, which Android reports as
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        chooseJobPopWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });

        // 等根布局完成测量后再弹出
        Runnable showPopWindowRunnable = new Runnable() {
            @Override
            public void run() {
                View root = findViewById(R.id.main);
                // Retries every 10 ms until the root has a non-zero size, so the popup is anchored
                // only after layout.
                if (root != null && root.getWidth() > 0
                        && root.getHeight() > 0) {
                    chooseJobPopWindow.showPopWindow(textBlockView, Gravity.BOTTOM);
                } else {
                    mHandler.postDelayed(this, 10L);
                }
            }
        };
        mHandler.post(showPopWindowRunnable);
    }
}
