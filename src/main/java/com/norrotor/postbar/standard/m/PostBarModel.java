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
import com.norrotor.postbar.standard.c.PostBarContract;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Post bar network calls. Each method owns one tag, cancels its own earlier request under that
 * tag, then reports the tag to the callback with id 0.
 */
public class PostBarModel implements PostBarContract.Model {

    private static final String HTTP_TAG_POST_BAR_LIST = "http_tag_post_bar_list";
    private static final String HTTP_TAG_NEW_POST = "http_tag_new_post";
    private static final String HTTP_TAG_NEW_POST_MSG = "http_tag_new_post_msg";

    public PostBarModel() {
    }

    @Override
    public void getPostBarItem(@Nullable String userID, @Nullable String randomStr, final BaseCallBack<List<BarModel>> callBack) {
        // A new list request drops the previous one with the same tag, so a slow older response
        // cannot arrive after a newer one.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_POST_BAR_LIST);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_POST_BAR_LIST, 0);
        }
        OkHttpUtils.get()
                .tag(HTTP_TAG_POST_BAR_LIST)
                .url(HttpInterface.YueServer.POST_BAR_LIST)
                .addParams("userId", userID)
                .addParams("randomStr", randomStr)
                .build()
                .execute(new Callback<BaseObjectBean<List<BarModel>>>() {
                    @Override
                    public BaseObjectBean<List<BarModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<BarModel>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<BarModel>>>() {
                        }.getType());
                        // Any status other than 10001 is thrown, so the callback gets onError with
                        // the fixed message and never a failed envelope's data.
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

    @Override
    public void getNewPost(final BaseCallBack<Map<String, com.dorremex.templib.bean.PostModel>> callBack) {
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_NEW_POST);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_NEW_POST, 0);
        }
        OkHttpUtils.get()
                .tag(HTTP_TAG_NEW_POST)
                .url(HttpInterface.YueServer.NEW_POST_LIST)
                .build()
                .execute(new Callback<Map<String, com.dorremex.templib.bean.PostModel>>() {
                    @Override
                    public Map<String, com.dorremex.templib.bean.PostModel> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<Map<String, com.dorremex.templib.bean.PostModel>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<Map<String, com.dorremex.templib.bean.PostModel>>>() {
                        }.getType());
                        // A failing status is thrown with the server's msg. On status 10001 only
                        // the unwrapped map is handed on, not the envelope.
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException(result.getMsg());
                        }
                        return result.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Map<String, com.dorremex.templib.bean.PostModel> response, int id) {
                        // Only a non-null map is passed to the callback.
                        if (response != null && callBack != null) {
                            callBack.callBack(response);
                        }
                    }
                });
    }

    @Override
    public void getNewPostMsg(@Nullable String userID, @Nullable String randomStr, BaseCallBack<Integer> callBack) {
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_NEW_POST_MSG);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_NEW_POST_MSG, 0);
        }
        OkHttpUtils.get()
                .tag(HTTP_TAG_NEW_POST_MSG)
                .url(HttpInterface.YueServer.NEW_POST_MSG)
                .addParams("userId", userID)
                .addParams("randomStr", randomStr)
                .build()
                .execute(new Callback<Integer>() {
                    @Override
                    public Integer parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<Map<String, Integer>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<Map<String, Integer>>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new IllegalAccessError(result.getMsg());
                        }
                        // The unread count sits under the messageNum key of the data map. A
                        // missing key counts as 0, so {"messageNum":5} gives 5 and {} gives 0.
                        Integer postMsg = result.getData().get("messageNum");
                        return postMsg == null ? 0 : postMsg;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            // Unlike the list call, this passes on the exception's own message
                            // rather than a fixed text.
                            callBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Integer response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response);
                        }
                    }
                });
    }
}
