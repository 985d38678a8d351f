/*
 * Issues the two HTTP GET requests behind the company profile contract, each sending userId and
 * companyId as query parameters. Both methods work in the same order: cancel any request still
 * running under their tag, report that tag to the caller, then send the request and parse the JSON
 * reply. On success only the reply's data field is forwarded; on failure a fixed error text is.
 */
package com.welvano.bsnhelper.activity.demand.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welvano.bsnhelper.activity.demand.standard.c.DemandCompanyProfileContract;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.ReportDetailBean;

import okhttp3.Call;
import okhttp3.Response;

public class DemandCompanyProfileModel implements DemandCompanyProfileContract.Model {
    @Override
    public void getProfileInfo(String userId, String companyId, final BaseCallBack<ReportDetailBean> mCallback) {
        // Cancelling by tag first means a repeated call drops the earlier profile request still in
        // flight from this path.
        OkHttpUtils.getInstance().cancelTag("GET_COMPANY_PROFILE");
        if (mCallback != null) {
            // The tag is handed over before the request starts so the presenter can record it; the
            // id is always 0.
            mCallback.onTaskIdOrTag("GET_COMPANY_PROFILE", 0);
        }
        OkHttpUtils.get().url(HttpInterface.Waiter.GET_COMPANY_PROFILE)
                .addParams("userId", userId)
                .addParams("companyId", companyId)
                .tag("GET_COMPANY_PROFILE")
                .build().execute(new Callback<BaseObjectBean<ReportDetailBean>>() {
            @Override
            public BaseObjectBean<ReportDetailBean> parseNetworkResponse(Response response, int id) throws Exception {
                BaseObjectBean<ReportDetailBean> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<ReportDetailBean>>() {
                }.getType());
                // Only status 10001 counts as success; any other status throws, so the parsed body
                // never reaches onResponse and the call is treated as a failure.
                if (bean.getStatus() == 10001) {
                    return bean;
                }
                throw new NullPointerException("null");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mCallback != null) {
                    // Network errors and rejected statuses both end here with the same fixed
                    // message; the exception itself is not passed on.
                    mCallback.onError("获取数据失败");
                }
            }

            @Override
            public void onResponse(BaseObjectBean<ReportDetailBean> response, int id) {
                if (mCallback != null) {
                    mCallback.callBack(response.getData());
                }
            }
        });

    }

    @Override
    public void applyFactoryVerify(String userId, String companyId, final BaseCallBack<String> mCallback) {
        // Uses its own tag, so a verification request and a profile request do not cancel each
        // other.
        OkHttpUtils.getInstance().cancelTag("APPLY_FACTORY_VERIFY");
        if (mCallback != null) {
            mCallback.onTaskIdOrTag("APPLY_FACTORY_VERIFY", 0);
        }
        OkHttpUtils.get().url(HttpInterface.Waiter.APPLY_FACTORY_VERIFY)
                .addParams("userId", userId)
                .addParams("companyId", companyId)
                .tag("APPLY_FACTORY_VERIFY")
                .build().execute(new Callback<BaseObjectBean<String>>() {
            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                BaseObjectBean<String> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                }.getType());
                if (bean.getStatus() == 10001) {
                    return bean;
                }
                throw new NullPointerException("null");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mCallback != null) {
                    mCallback.onError("操作失败");
                }
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                if (mCallback != null) {
                    mCallback.callBack(response.getData());
                }
            }
        });
    }
}
