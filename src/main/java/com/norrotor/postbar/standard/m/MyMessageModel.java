/*
 * Loads one page of replies addressed to a user as a list of CommentModel through a single GET
 * request. Any pending request under the GET_REPLY_LIST_BY_USER tag is cancelled first, the tag is
 * reported to the callback, and the new request is sent under that tag. The parsed body is
 * accepted only when its status is 10001, and then its list goes to the callback. Every other
 * outcome ends in onError, which logs the exception and passes a fixed text.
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
import com.norrotor.postbar.standard.c.MyMessageContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyMessageModel implements MyMessageContract.Model {
    /**
     * Unlike the comment list, this request takes no targetId; currentPage and pageRow are strings
     * sent as given, such as "1" and "20".
     */
    @Override
    public void getDataInfo(String userId, String currentPage, String pageRow, final BaseCallBack<List<CommentModel>> mCallback) {
        // This is done before the new request exists, since the new request carries the same tag
        // and would otherwise be cancelled too.
        OkHttpUtils.getInstance().cancelTag("GET_REPLY_LIST_BY_USER");

        if (mCallback != null) {
            mCallback.onTaskIdOrTag("GET_REPLY_LIST_BY_USER", 0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_REPLY_LIST_BY_USER)
                .addParams("userId", userId)
                .addParams("currentPage", currentPage)
                .addParams("pageRow", pageRow)
                .tag("GET_REPLY_LIST_BY_USER")
                .build()
                .execute(new Callback<BaseObjectBean<List<CommentModel>>>() {
                    @Override
                    public BaseObjectBean<List<CommentModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        // Parsing keeps the CommentModel element type through the TypeReference,
                        // so the list entries are typed objects.
                        BaseObjectBean<List<CommentModel>> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<CommentModel>>>() {
                                }.getType());
                        // A status other than 10001 throws with the message "null", so the log
                        // cannot tell which status was returned.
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
                        // The callback receives only the list, not the paging or status fields of
                        // the wrapper.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
