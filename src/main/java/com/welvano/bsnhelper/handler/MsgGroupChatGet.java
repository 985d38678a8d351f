/*
 * Fetches the assistant's group chat list from the server and hands it to receivers of
 * response_groupchat_get as a JSON array string under result. The constructor fixes which
 * assistant id is queried. run() issues the asynchronous GET, and the callback chooses between
 * success() and fail(), which differ only in the isComplete flag. Nothing is written to local
 * storage here.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 获取群聊列表
 */
public class MsgGroupChatGet implements Runnable {
    private LocalBroadcastManager lbm;
    private Context context;
    private Intent intent;
    /**
     * Set once here rather than in run(), and overwritten by the msg field of each reply that
     * parses.
     */
    private String msg = "数据获取失败";
    private String refUserId;

    public MsgGroupChatGet(Context context, LocalBroadcastManager lbm, String refUserId) {
        this.refUserId = refUserId;
        this.lbm = lbm;
        this.context = context;
        // A null id means the current user's business id. It is looked up here at construction
        // time, not when run() executes.
        if (refUserId == null) {
            this.refUserId = GlobalVar.getUserInfo().getRefBusinessId();
        }
    }

    @Override
    public void run() {
        intent = new Intent("response_groupchat_get");
        try {
            OkHttpUtils
                    .get()
                    .url(HttpInterface.Welvano.GET_MYCHATROOM_LIST)
                    .addParams("assistId", refUserId)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            intent.putExtra("msg", msg);
                            fail();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int status = jsonObject.getInt("status");
                                    msg = jsonObject.getString("msg");
                                    if (status == 10001) {
                                        // Example: a reply with status 10001 but no data array
                                        // throws here after msg was already set, so the catch
                                        // sends the server's msg with isComplete false.
                                        intent.putExtra("result", jsonObject.getJSONArray("data").toString());
                                        success();
                                    } else {
                                        intent.putExtra("msg", msg);
                                        fail();
                                    }
                                } catch (Exception e) {
                                    intent.putExtra("msg", msg);
                                    fail();
                                }
                            } else {
                                intent.putExtra("msg", msg);
                                fail();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or starting the request; errors during
            // the call come through onError.
            intent.putExtra("msg", msg);
            fail();
        }
    }

    private void success() {
        intent.putExtra("isComplete", true);
        lbm.sendBroadcast(intent);
    }

    private void fail() {
        intent.putExtra("isComplete", false);
        lbm.sendBroadcast(intent);
    }
}
