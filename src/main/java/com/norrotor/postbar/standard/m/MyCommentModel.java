/*
 * Loads one page of comments for a user as a list of CommentModel through a single GET request.
 * The method cancels any earlier request tagged GET_COMMENT_LIST_BY_USER, reports that tag to the
 * callback, and sends the new request under it, so a newer page request supersedes an unanswered
 * older one. A body with status 10001 has its list handed to the callback. Anything else ends in
 * onError with a fixed text.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.norrotor.postbar.standard.c.MyCommentContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyCommentModel implements MyCommentContract.Model {
    /**
     * The paging values arrive as strings and are sent unchanged, for example currentPage "2" with
     * pageRow "10". There is no range check here, so the server alone interprets them, along with
     * targetId.
     */
    @Override
    public void getDataInfo(String userId, String targetId, String currentPage, String pageRow,
                            final BaseCallBack<List<CommentModel>> mCallback) {
        // Cancelling before building keeps the new request alive, because it is tagged with the
        // same string.
        OkHttpUtils.getInstance().cancelTag("GET_COMMENT_LIST_BY_USER");

        if (mCallback != null) {
            mCallback.onTaskIdOrTag("GET_COMMENT_LIST_BY_USER", 0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_COMMENT_LIST_BY_USER)
                .addParams("userId", userId)
                .addParams("targetId", targetId)
                .addParams("currentPage", currentPage)
                .addParams("pageRow", pageRow)
                .tag("GET_COMMENT_LIST_BY_USER")
                .build()
                .execute(new Callback<BaseObjectBean<List<CommentModel>>>() {
                    @Override
                    public BaseObjectBean<List<CommentModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference keeps the List<CommentModel> element type, so getData
                        // yields CommentModel objects rather than raw JSON maps.
                        BaseObjectBean<List<CommentModel>> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<CommentModel>>>() {
                                }.getType());
                        // Only status 10001 returns; any other status throws, which keeps that
                        // body away from onResponse.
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
                    public void onResponse(BaseObjectBean<List<CommentModel>> response, int id) {
                        // The list is forwarded as parsed, so an empty page arrives as whatever
                        // the body held, possibly an empty list or null.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
