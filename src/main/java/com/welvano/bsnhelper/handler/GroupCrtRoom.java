/*
 * Creates a group chat between the current user and the given user ids, then broadcasts
 * "groupcreateresult". On success it stores the new chat in the local chat list and sends "result"
 * "success" with "chatId" and "chatName". Every other outcome sends "result" "false". Both
 * callbacks then also broadcast "chatlistget", so chat-list listeners are notified whatever the
 * outcome.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GroupCrtRoom implements Runnable {
    private Context context;
    private LocalBroadcastManager lbm;
    private String userToIds;

    public GroupCrtRoom(Context context, LocalBroadcastManager lbm,
                        String userToIds) {
        this.context = context;
        this.lbm = lbm;
        this.userToIds = userToIds;
    }

    @Override
    public void run() {

        // The URL constant doubles as the tag, so a request still pending from an earlier run is
        // cancelled before this one starts.
        OkHttpUtils.getInstance().cancelTag(
                HttpInterface.Welvano.CREATE_CHATROOM);
        // The creator goes out as "userFromId", taken from the logged-in user, and the invitees as
        // "userToIds".
        OkHttpUtils.get().url(HttpInterface.Welvano.CREATE_CHATROOM)
                .addParams("userFromId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("userToIds", userToIds)
                .tag(HttpInterface.Welvano.CREATE_CHATROOM).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Intent intent = new Intent(
                                "groupcreateresult");
                        intent.putExtra("result", "false");
                        lbm.sendBroadcast(intent);
                        lbm.sendBroadcast(new Intent(
                                "chatlistget"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Intent intent = new Intent(
                                "groupcreateresult");
                        // A null or empty body is reported as "false" without parsing.
                        if (StringUtil.isEmpty(response)) {
                            intent.putExtra("result", "false");
                        } else {
                            try {
                                JSONTokener jsonParser;
                                JSONObject jsonObj;
                                // nextValue() returns whatever the body starts with. A body that
                                // is a JSON array or a bare value fails the cast, and the catch
                                // below reports "false".
                                jsonParser = new JSONTokener(response);
                                jsonObj = (JSONObject) jsonParser
                                        .nextValue();
                                ChatListDB2 _ChatListDB = new ChatListDB2(
                                        context);
                                // Only the first element of the "data" array is used; an empty
                                // array throws and is reported as "false".
                                JSONObject chatJson = jsonObj
                                        .getJSONArray("data").getJSONObject(
                                                0);
                                // The chat is written to the local list before the result Intent
                                // is filled, so it is already stored when receivers hear
                                // "success".
                                _ChatListDB.addChat2_(chatJson
                                                .getString("chatId"), chatJson
                                                .getString("chatName"),
                                        "groupchat", "", "1", "0", "1");
                                try {
                                    intent.putExtra("result", "success");
                                    intent.putExtra("chatId",
                                            chatJson.getString("chatId"));
                                    intent.putExtra("chatName",
                                            chatJson.getString("chatName"));
                                } catch (Exception e) {
                                    intent.putExtra("result", "false");
                                }
                            } catch (Exception e) {
                                intent.putExtra("result", "false");
                            }
                        }
                        lbm.sendBroadcast(intent);
                        // Sent after the result broadcast in both callbacks.
                        lbm.sendBroadcast(new Intent(
                                "chatlistget"));
                    }
                });

    }
}
