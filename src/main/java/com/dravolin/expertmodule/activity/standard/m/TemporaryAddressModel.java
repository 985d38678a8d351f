/*
 * Fetches the TemporaryAddrModel entries for one trip with a single HTTP GET through OkHttpUtils
 * and reports them to a BaseCallBack. loadData cancels any unfinished request under its tag, tells
 * the callback that tag, sends tripId as the TripId parameter and parses the body with fastjson. A
 * status other than 10001 ends in a fixed failure text instead of the list.
 */
package com.dravolin.expertmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.activity.standard.c.TemporaryAddressContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TemporaryAddressModel implements TemporaryAddressContract.Model {

    @Override
    public void loadData(String tripId, final BaseCallBack<List<TemporaryAddrModel>> mCallback) {
        // Only one trip's list can be loading at a time. Switching to another tripId cancels the
        // earlier request, so only the newest request can call back.
        OkHttpUtils.getInstance().cancelTag("GET_MY_PUSH_RESPOND");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("GET_MY_PUSH_RESPOND",0);
        }
        // The parameter name is TripId with a capital T, unlike the camel-case names the other
        // models send.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_MY_PUSH_RESPOND)
                .addParams("TripId", tripId)
                .tag("GET_MY_PUSH_RESPOND")
                .build()

                .execute(new Callback<BaseObjectBean<List<TemporaryAddrModel>>>() {
                    @Override
                    public BaseObjectBean<List<TemporaryAddrModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<TemporaryAddrModel>> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<TemporaryAddrModel>>>() {
                        }.getType());
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            mCallback.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<TemporaryAddrModel>> response, int id) {
                        if (mCallback!=null){
                            // The parsed list goes to the callback unchanged, with no empty-list
                            // check.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

}
