/*
 * Sets or clears do-not-disturb for a group chat. run() sends chatId and the caller's isDisturb
 * string to the server with the current assistant id. The asynchronous callback turns the JSON
 * reply into a response_groupchat_disturb broadcast carrying isComplete. On status 10001 the same
 * isDisturb value is written to the local chat list row before broadcasting, and a separate
 * chatlistget broadcast follows. Every failure path sends only the response intent, with a msg
 * extra.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 设置群聊免打扰
 */
public class MsgGroupChatDisturb implements Runnable {
    private LocalBroadcastManager lbm;
    private Context context;
    private String chatId;
    /**
     * Passed through unchanged as the request parameter and to updateChatIdDisturb, so the server
     * and the local row receive the same string.
     */
    private String isDisturb;
    private Intent intent;
    private String msg;

    public MsgGroupChatDisturb(Context context, LocalBroadcastManager lbm, String chatId,String isDisturb) {
        this.lbm = lbm;
        this.context = context;
        this.chatId = chatId;
        this.isDisturb = isDisturb;
    }

    @Override
    public void run() {
        intent = new Intent("response_groupchat_disturb");
        msg = "数据获取失败";
        try {
            OkHttpUtils
                    .get()
                    .url(HttpInterface.Welvano.SET_CHATROOM_DISTURB)
                    .addParams("assistId", GlobalVar.getUserInfo().getRefBusinessId())
                    .addParams("chatId", chatId)
                    .addParams("isDisturb", isDisturb)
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
                                    // Read before the status test so a rejected request reports
                                    // the server text. If getString throws, the default text set
                                    // in run() is sent instead.
                                    msg = jsonObject.getString("msg");
                                    if (status == 10001) {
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
            // Only exceptions thrown while building or starting the request land here; failures
            // during the call come through onError.
            intent.putExtra("msg", msg);
            fail();
        }
    }

    private void success() {
        intent.putExtra("isComplete", true);
        ChatListDB2 db = new ChatListDB2(context);
        db.updateChatIdDisturb(chatId,isDisturb);
        lbm.sendBroadcast(intent);

        // Sent after the response broadcast and carries no extras.
        Intent chatListIntent = new Intent("chatlistget");
        lbm.sendBroadcast(chatListIntent);
    }

    private void fail() {
        intent.putExtra("isComplete", false);
        lbm.sendBroadcast(intent);
    }
}
