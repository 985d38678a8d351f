/*
 * Asks the server to remove members from a chat, with the current user as operator. When the
 * status is 10001, it saves the returned chat name locally and broadcasts "group_del_result" with
 * "result" "success", "chatName" and "chatId". Every other path calls errorResult(), which
 * broadcasts the same action with "result" "failed" and no other extras. Exactly one broadcast
 * follows each request outcome.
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

public class GroupDelMem implements Runnable {
    private String chatId;
    private String userToIds;
    private Context context;
    private LocalBroadcastManager lbm;

    public GroupDelMem(LocalBroadcastManager lbm, Context context, String chatId,
                       String userToIds) {
        this.lbm = lbm;
        this.chatId = chatId;
        this.userToIds = userToIds;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The ids are sent under the singular key "targetId", and the chat under "chatId".
            OkHttpUtils
                    .get()
                    .url(HttpInterface.Welvano.KICK_MEMBER_FROM_CHATROOM)
                    .addParams("targetId", userToIds)
                    .addParams(
                            "opId",
                            GlobalVar.getUserInfo()
                                    .getRefBusinessId()).addParams("chatId", chatId)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    GroupDelMem.this.errorResult();
                }

                @Override
                public void onResponse(String response, int arg1) {
                    if (response != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // On Android, getString turns a numeric status into text, so both
                            // 10001 and "10001" match here.
                            if ("10001".equals(jsonObj.getString("status"))) {
                                String chatName = jsonObj.getJSONObject("data").getString("chatName");
                                // An empty name skips the local update, but success is still
                                // broadcast with that empty name.
                                if (!chatName.equals("")) {
                                    ChatListDB2 clDB = new ChatListDB2(context);
                                    clDB.updateChatName(chatName, chatId);
                                }
                                Intent intent = new Intent(
                                        "group_del_result");
                                intent.putExtra("result", "success");
                                intent.putExtra("chatName", chatName);
                                intent.putExtra("chatId", chatId);
                                lbm.sendBroadcast(intent);
                            } else {
                                GroupDelMem.this.errorResult();
                            }
                        } catch (Exception e) {
                            GroupDelMem.this.errorResult();
                        }
                    } else {
                        GroupDelMem.this.errorResult();
                    }
                }
            });
        } catch (Exception e1) {
            // Catches exceptions thrown while building or starting the request, such as a failing
            // user lookup.
            GroupDelMem.this.errorResult();
        }
    }

    private void errorResult() {
        Intent intent = new Intent("group_del_result");
        intent.putExtra("result", "failed");
        lbm.sendBroadcast(intent);
    }
}
