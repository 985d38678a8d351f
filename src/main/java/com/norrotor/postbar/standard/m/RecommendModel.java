/*
 * Fetches the recommended post list with a parameterless GET and hands the unwrapped
 * PostRecommendBean to a BaseCallBack. Unlike the contract-based models, it sets no tag, cancels
 * nothing and reports nothing through onTaskIdOrTag, so overlapping calls each deliver their own
 * result.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.norrotor.postbar.bean.PostRecommendBean;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendModel implements BaseModel {

    public RecommendModel() {
    }

    /**
     * Takes no request arguments; with a null callBack the request still runs, but its result is
     * discarded.
     */
    public void getRecommendData(final BaseCallBack<PostRecommendBean> callBack) {
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.RECOMMEND_POST_LIST)
                .build()
                .execute(new Callback<PostRecommendBean>() {
                    @Override
                    public PostRecommendBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The envelope is unwrapped during parsing, so onResponse receives the
                        // bean directly; a non-10001 status throws with the server's message.
                        BaseObjectBean<PostRecommendBean> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<PostRecommendBean>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new IllegalArgumentException(result.getMsg());
                        }
                        return result.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The server message carried by the exception is not passed on; the
                        // callback always gets the same fixed text.
                        if (callBack != null) {
                            callBack.onError("获取推荐失败");
                        }
                    }

                    @Override
                    public void onResponse(PostRecommendBean response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response);
                        }
                    }
                });
    }

}
