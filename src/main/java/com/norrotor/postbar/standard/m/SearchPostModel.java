/*
 * Runs the post search as one GET request to the search endpoint and turns the JSON reply into a
 * list of posts for a BaseCallBack. The search type doubles as the request tag. Any earlier
 * request under that tag is cancelled first, and the tag is reported to the caller before the new
 * request starts. The parsed list reaches callBack through onResponse, and failures reach onError
 * as a message.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.standard.c.SearchPostContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchPostModel implements SearchPostContract.Model {

    @Override
    public void searchPost(String type, String searchText,
                           long timestamp, String pageRow,
                           final BaseCallBack<List<PostModel>> baseCallBack) {
        // Cancelling by tag first means a new search of one type drops any still-running search of
        // the same type, so an older result cannot arrive after a newer one.
        OkHttpUtils.getInstance().cancelTag(type);

        if (baseCallBack != null){
            // The task id is always 0 here, so only the tag identifies this request.
            baseCallBack.onTaskIdOrTag(type, 0);
        }

        // All four query values are sent as strings; the long timestamp is converted, so a
        // timestamp of 0 goes out as "0".
        OkHttpUtils
                .get()
                .tag(type)
                .url(HttpInterface.YueServer.SEARCH_POST)
                .addParams("type", type)
                .addParams("searchText", searchText)
                .addParams("timestamp", String.valueOf(timestamp))
                .addParams("pageRow", pageRow)
                .build()
                .execute(new Callback<List<PostModel>>() {
                    @Override
                    public List<PostModel> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<PostModel>> obj
                                = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<PostModel>>>() {}.getType());
                        // Only status 10001 yields data. Any other status throws with the server's
                        // msg, so no list reaches onResponse.
                        if (obj.getStatus() == 10001) {
                            return obj.getData();
                        } else {
                            throw new IllegalAccessException(obj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (baseCallBack != null){
                            // Only the exception's message is handed on; for a non-success status
                            // that is the msg taken from the reply.
                            baseCallBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(List<PostModel> response, int id) {
                        if (baseCallBack != null){
                            baseCallBack.callBack(response);
                        }
                    }
                });
    }
}
