/*
 * Loads one page of a bar's post list as a PostBarDetailBean through a GET request. Unlike the
 * fixed tags elsewhere, the request tag is built from a shared prefix plus the bar id, so
 * cancelling, reporting and tagging all target one bar at a time. The parsed body is accepted only
 * with status 10001, and then its data goes to the callback. Any other outcome reaches onError
 * with a logged exception and a fixed text.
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
import com.dorremex.templib.bean.PostBarDetailBean;
import com.norrotor.postbar.standard.c.PostBarDetailContract;

import okhttp3.Call;
import okhttp3.Response;

public class PostBarDetailModel implements PostBarDetailContract.Model{
    /**
     * The prefix is joined with barId to form a per-bar tag. For example, barId "7" gives
     * "POST_LIST_7", and a null barId gives "POST_LIST_null" through string concatenation.
     */
    private static String HTTP_TAG_PREFIX = "POST_LIST_";
    /**
     * Paging here uses a timestamp with pageRow instead of a page number; both are strings passed
     * through unchanged, as is boutiqueStatus.
     */
    @Override
    public void getDataInfo(String userId, String barId, String boutiqueStatus, String timestamp, String pageRow, final BaseCallBack<PostBarDetailBean> mCallback) {

        // Only an older request for the same bar is cancelled, so lists for other bars keep
        // loading. The cancel comes before the new request exists, because that request gets the
        // same tag.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_PREFIX+barId);

        if (mCallback != null){
            // The callback receives the per-bar tag, the same string built for cancelTag and
            // tag().
            mCallback.onTaskIdOrTag(HTTP_TAG_PREFIX+barId,0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.POST_LIST)
                .addParams("userId", userId)
                .addParams("barId", barId)
                .addParams("boutiqueStatus", boutiqueStatus)
                .addParams("timestamp", timestamp)
                .addParams("pageRow", pageRow)
                .tag(HTTP_TAG_PREFIX+barId)
                .build()
                .execute(new Callback<BaseObjectBean<PostBarDetailBean>>() {
                    @Override
                    public BaseObjectBean<PostBarDetailBean> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<PostBarDetailBean> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<PostBarDetailBean>>(){}.getType());
                        // Only status 10001 returns the bean; anything else throws before
                        // onResponse.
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
                    public void onResponse(BaseObjectBean<PostBarDetailBean> response, int id) {
                        // The whole PostBarDetailBean is forwarded, and it is null if the body had
                        // no data.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }

}
