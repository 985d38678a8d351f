package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Requests notice profile data for one assist id and broadcasts
 * "date_response_get_notice_profile". On success it puts the returned "data" object as a JSON
 * string in "result" with "isComplete" true. On a network error, a null body, a status other than
 * 10001, or a parse failure it sends "isComplete" false. The Intent field is created in run()
 * before the request, and the callbacks later fill and send it.
 */
public class GetNoticeProfile implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;
    private Intent i;
    private String assistId;

    public GetNoticeProfile(Context context, LocalBroadcastManager lbm,
                            String assistId) {
        this.context = context;
        this.lbm = lbm;
        this.assistId = assistId;
    }

    @Override
    public void run() {
        i = new Intent("date_response_get_notice_profile");
        try {
            // The assist id from the constructor is passed unchanged as the "assistId" query
            // parameter.
            OkHttpUtils.get().url(HttpInterface.YueServer.GET_NOTICE_PROFILE)
                    .addParams("assistId", assistId).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            fail();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    if (jo.getInt("status") == 10001) {
                                        // getJSONObject throws when "data" is absent or is not an
                                        // object. That lands in the catch and sends a failure.
                                        i.putExtra("result",
                                                jo.getJSONObject("data").toString());
                                        success();
                                    } else {
                                        fail();
                                    }
                                } catch (Exception e) {
                                    fail();
                                }
                            } else {
                                fail();
                            }
                        }
                    });
        } catch (Exception e1) {
            fail();
        }
    }

    /**
     * "result" has already been put by the caller before this sets the flag and sends.
     */
    private void success() {
        i.putExtra("isComplete", true);
        lbm.sendBroadcast(i);
    }

    private void fail() {
        i.putExtra("isComplete", false);
        lbm.sendBroadcast(i);
    }
}
