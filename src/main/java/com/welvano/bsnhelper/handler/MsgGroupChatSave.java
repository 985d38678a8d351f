/*
 * Adds a group chat to the assistant's saved list. run() sends assistId, chatId and a fixed
 * isDisturb of "1" to the server, and the asynchronous callback reports the result in a
 * response_groupchat_save broadcast with an isComplete flag. A reply with status 10001 first
 * writes "1" through updateChatIdSave for this chat and then broadcasts; the delete handler writes
 * "0" through the same method. Every other outcome, including a null body or unparseable JSON,
 * broadcasts isComplete false with a msg extra.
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
 * 保存群聊
 */
public class MsgGroupChatSave implements Runnable {
    private LocalBroadcastManager lbm;
    private Context context;
    private String chatId;
    private Intent intent;
    private String msg;

    public MsgGroupChatSave(Context context, LocalBroadcastManager lbm, String chatId) {
        this.lbm = lbm;
        this.context = context;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        intent = new Intent("response_groupchat_save");
        msg = "数据获取失败";
        try {
            OkHttpUtils
                    .get()
                    .url(HttpInterface.Welvano.SAVE_CHATROOM)
                    .addParams("assistId", GlobalVar.getUserInfo().getRefBusinessId())
                    .addParams("chatId", chatId)
                    .addParams("isDisturb", "1")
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
                                    // Overwrites the default before the status test, so a
                                    // non-10001 reply forwards the server's text.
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
            intent.putExtra("msg", msg);
            fail();
        }
    }

    private void success() {
        intent.putExtra("isComplete", true);
        // The local update is issued before the broadcast, so receivers of the success intent are
        // notified after the save flag call has returned.
        ChatListDB2 db = new ChatListDB2(context);
        db.updateChatIdSave(chatId,"1");
        lbm.sendBroadcast(intent);
    }

    private void fail() {
        intent.putExtra("isComplete", false);
        lbm.sendBroadcast(intent);
    }
}
