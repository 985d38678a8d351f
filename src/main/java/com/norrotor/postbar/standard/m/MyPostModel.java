/*
 * Loads one page of a user's posts as a list of PostModel through a single GET request. The method
 * cancels pending requests under the GET_POST_LIST_BY_USER tag, reports that tag to the callback,
 * then sends the new request under it, so an older unanswered page request is dropped. Parsing
 * accepts only status 10001, whose list goes to the callback. Any other status or failure reaches
 * onError, which logs it and passes a fixed text.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.standard.c.MyPostContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyPostModel implements MyPostContract.Model {
    /**
     * All five filters are strings passed through unchanged, including isAnonymity, which is sent
     * as given, for example "0" or "1", and never checked here.
     */
    @Override
    public void getDataInfo(String userId, String targetId, String isAnonymity, String currentPage, String pageRow,
                            final BaseCallBack<List<PostModel>> mCallback) {

        // The tag is the same for every user and target, so asking for a different user's posts
        // also cancels a pending request for the previous one.
        OkHttpUtils.getInstance().cancelTag("GET_POST_LIST_BY_USER");

        if (mCallback != null){
            mCallback.onTaskIdOrTag("GET_POST_LIST_BY_USER",0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_POST_LIST_BY_USER)
                .addParams("userId", userId)
                .addParams("targetId", targetId)
                .addParams("isAnonymity", isAnonymity)
                .addParams("currentPage", currentPage)
                .addParams("pageRow", pageRow)
                .tag("GET_POST_LIST_BY_USER")
                .build()
                .execute(new Callback<BaseObjectBean<List<PostModel>>>() {
                    @Override
                    public BaseObjectBean<List<PostModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<PostModel>> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<PostModel>>>() {
                                }.getType());
                        // Only status 10001 returns the bean; any other value throws, so
                        // onResponse never gets a rejected body.
                        if (resultBean.getStatus() == 10001)
                            return resultBean;
                        else
                            throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("获取数据失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<PostModel>> response, int id) {
                        // The parsed list goes to the callback as is; the wrapper's status and msg
                        // are not passed on.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
