/*
 * Fetches three kinds of data keyed by an info id, each delivered to a BaseCallBack: metadata, a
 * data set for a region and date range, and a history series for a date range. The two range
 * loaders tag their request with its own endpoint URL and cancel that tag first, so only the
 * newest request of each kind stays live. Metadata requests are tagged with this model instance
 * and are not cancelled here. All three treat a status other than 10001 as failure by throwing
 * while parsing, and each reports its endpoint URL to the callback through onTaskIdOrTag.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.InfoMetaDataBean;
import com.norrotor.postbar.standard.c.QuotationInfoContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QuotationInfoModel implements QuotationInfoContract.Model {

    public QuotationInfoModel() {

    }

    @Override
    public void loadMetaData(String infoId, final BaseCallBack<InfoMetaDataBean> mCallback) {
        if (mCallback != null) {
            mCallback.onTaskIdOrTag(HttpInterface.YueServer.GET_INFO_META_DATA, 0);
        }
        // The request is tagged with the model instance rather than a string, so every metadata
        // load issued by this model shares one tag, and nothing here cancels an earlier one.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_INFO_META_DATA)
                .addParams("infoId", infoId)
                .tag(this)
                .build()
                .execute(new Callback<BaseObjectBean<InfoMetaDataBean>>() {
                    @Override
                    public BaseObjectBean<InfoMetaDataBean> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference subclass preserves InfoMetaDataBean as the data type;
                        // the exception message is empty because only the throw matters, keeping
                        // non-10001 envelopes out of onResponse.
                        BaseObjectBean<InfoMetaDataBean> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<InfoMetaDataBean>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallback != null) {
                            mCallback.onError("获取资讯失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<InfoMetaDataBean> response, int id) {
                        if (mCallback != null) {
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void loadInfo(String infoId, String reginId, String beginDate, String endDate, final BaseCallBack<BaseObjectBean<List<String>>> mCallback) {
        if (mCallback != null) {
            mCallback.onTaskIdOrTag(HttpInterface.YueServer.GET_INFO_DATA, 0);
        }
        // This runs after the callback has been told the tag; cancelling GET_INFO_DATA drops any
        // earlier range request, so a changed date range or region cannot be answered out of
        // order.
        OkHttpUtils.getInstance().cancelTag(HttpInterface.YueServer.GET_INFO_DATA);
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_INFO_DATA)
                .addParams("infoId", infoId)
                .addParams("regionId", StringUtil.removeEmpty(reginId))
                .addParams("beginDate", beginDate)
                .addParams("endDate", endDate)
                .tag(HttpInterface.YueServer.GET_INFO_DATA)
                .build()
                .execute(new Callback<BaseObjectBean<List<String>>>() {
                    @Override
                    public BaseObjectBean<List<String>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<String>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<String>>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallback != null) {
                            // loadMetaData and loadInfo use the same fixed failure text, so a
                            // caller cannot tell a metadata failure from a range failure by the
                            // message alone.
                            mCallback.onError("获取资讯失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<String>> response, int id) {
                        if (mCallback != null) {
                            // Unlike the other loaders, the whole envelope is passed on rather
                            // than just getData, so the callback receives the status and message
                            // along with the string list.
                            mCallback.callBack(response);
                        }
                    }
                });
    }

    @Override
    public void loadLineChart(String infoId, String beginDate, String endDate, final BaseCallBack<List<String>> mCallback) {
        if (mCallback != null) {
            mCallback.onTaskIdOrTag(HttpInterface.YueServer.GET_HISTORY, 0);
        }
        // This follows the same cancel-then-send pattern as loadInfo under the GET_HISTORY tag, so
        // history requests and range-data requests do not cancel each other.
        OkHttpUtils.getInstance().cancelTag(HttpInterface.YueServer.GET_HISTORY);
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_HISTORY)
                .addParams("infoId", infoId)
                .addParams("beginDate", beginDate)
                .addParams("endDate", endDate)
                .tag(HttpInterface.YueServer.GET_HISTORY)
                .build()
                .execute(new Callback<BaseObjectBean<List<String>>>() {
                    @Override
                    public BaseObjectBean<List<String>> parseNetworkResponse(Response response, int id) throws Exception {

                        BaseObjectBean<List<String>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<String>>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallback != null) {
                            mCallback.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<String>> response, int id) {
                        if (mCallback != null) {
                            // Only the list of strings reaches the callback; turning them into
                            // chart points is left to the caller.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }
}
