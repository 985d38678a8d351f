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
 * Asks the server to add members to a chat, falling back to the current user as inviter when none
 * is given. When the status is 10001, it saves the returned chat name in the local chat list.
 * Every path ends in error(), which broadcasts "group_add_result" with "status", so receivers tell
 * success apart by that status. When parsing gets far enough, the broadcast also carries "chatId"
 * and "chatName".
 */
public class GroupAddMem implements Runnable {

    private LocalBroadcastManager lbm;
    private String chatId;
    private String userToIds;
    private String inviterId;
    private String chatType;
    private Intent intent;
    private Context context;
    /**
     * Holds the last status parsed from a response. It is 0 when the request or the parsing
     * fails.
     */
    private int status = 0;

    public GroupAddMem(LocalBroadcastManager lbm, Context context, String chatId,
                       String userToIds, String inviterId, String chatType) {
        this.lbm = lbm;
        this.chatId = chatId;
        this.userToIds = userToIds;
        this.inviterId = inviterId;
        this.chatType = chatType;
        this.context = context;
    }

    @Override
    public void run() {
        // A null or empty inviter is replaced by the logged-in user's business id before the
        // request is built.
        if (inviterId == null || inviterId.isEmpty()) {
            inviterId = GlobalVar.getUserInfo().getRefBusinessId();
        }

        intent = new Intent("group_add_result");
        try {
            // The member ids go out as "targetIds" and the inviter as "opId".
            OkHttpUtils.get()
                    .url(HttpInterface.Welvano.ADD_MEMBER_TO_CHATROOM)
                    .addParams("targetIds", userToIds).addParams("opId", inviterId)
                    .addParams("chatId", chatId).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            error();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    status = jo.getInt("status");
                                    // Stays "" unless the status is 10001, which skips the
                                    // database update below.
                                    String chatName = "";
                                    if (10001 == status) {
                                        chatName = jo.getJSONObject("data").getString("chatName");
                                    }

                                    // An empty name from the server also skips the update, but the
                                    // broadcast still carries the parsed status.
                                    if (!chatName.equals("")) {
                                        ChatListDB2 clDB = new ChatListDB2(context);
                                        clDB.updateChatName(chatName, chatId);
                                    }

                                    // These extras are added only when parsing reaches this point.
                                    // A network error or a null body sends "status" alone.
                                    intent.putExtra("chatId", chatId);
                                    intent.putExtra("chatName", chatName);

                                    error();
                                } catch (Exception e) {
                                    // Resets the status so a partial parse is not reported as
                                    // success. For example, status 10001 is read but "data" is
                                    // missing, so 0 is broadcast instead.
                                    status = 0;
                                    error();
                                }
                            } else {
                                error();
                            }
                        }
                    });

        } catch (Exception e1) {
            // Exceptions thrown while building or starting the request also end in one broadcast
            // with the current status.
            error();
        }

    }

    // Broadcasts the result together with the last known status
    private void error() {
        intent.putExtra("status", status);
        lbm.sendBroadcast(intent);
    }
}
