/*
 * Fetches the post-bar list for a user and delivers the parsed list of BarModel to a BaseCallBack.
 * getPostBarItem first cancels any request still running under the class's single tag, then
 * reports that tag to the callback, then issues a GET tagged the same way. The body is parsed into
 * a BaseObjectBean envelope, and a status other than 10001 is turned into a failure. Only
 * successful envelopes therefore reach onResponse, which unwraps getData.
 */
package com.norrotor.postbar.standard.m;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.BarModel;
import com.norrotor.postbar.standard.c.PostBarItemContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PostBarItemModel implements PostBarItemContract.Model {
    /**
     * One shared tag for every list request; because getPostBarItem cancels this tag before
     * sending, a newer call aborts an older one still in flight.
     */
    private static final String HTTP_TAG_POST_BAR_LIST_IN_SEND = "http_tag_post_bar_list_in_send";

    public PostBarItemModel() {
    }

    @Override
    public void getPostBarItem(@Nullable String userID, @Nullable String randomStr, final BaseCallBack<List<BarModel>> callBack) {
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_POST_BAR_LIST_IN_SEND);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_POST_BAR_LIST_IN_SEND, 0);
        }
        OkHttpUtils.get()
                .tag(HTTP_TAG_POST_BAR_LIST_IN_SEND)
                .url(HttpInterface.YueServer.POST_BAR_LIST)
                .addParams("userId", userID)
                .addParams("randomStr", randomStr)
                .build()
                .execute(new Callback<BaseObjectBean<List<BarModel>>>() {
                    @Override
                    public BaseObjectBean<List<BarModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        // The anonymous TypeReference keeps the full generic type, so fastjson
                        // builds BarModel items instead of plain JSON objects; the response body
                        // can be read only once, and this is where it is read.
                        BaseObjectBean<List<BarModel>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<BarModel>>>() {
                        }.getType());
                        // Throwing takes the place of a result for any status but 10001, so a
                        // parsed error envelope never reaches onResponse.
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (callBack != null) {
                            callBack.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<BarModel>> response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response.getData());
                        }
                    }
                });
    }
}
