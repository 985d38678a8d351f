package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.SendMsg;

import org.json.JSONObject;

import java.util.UUID;

import okhttp3.Response;

/**
 * 不经聊天界面给某个用户发一条消息（广播 request_send_single_all_type_msg，如同意加好友、响应需求后的问候）。
 * 先找到与对方的单聊（本地没有时由 Welvano.GET_CHAT 取得并存入会话列表），再按 MsgSend 发送；
 * 结果以 response_send_single_all_type_msg（toId、chatId、result）通知。
 */
public class SendSingleMsg implements Runnable {
    private static final String TAG = "SendSingleMsg";

    private Context context;
    private LocalBroadcastManager lbm;
    private String toId;
    private String msg;
    private String type;

    public SendSingleMsg(Context context, LocalBroadcastManager lbm, String toId, String msg, String type) {
        this.context = context;
        this.lbm = lbm;
        this.toId = toId;
        this.msg = msg;
        this.type = type;
    }

    @Override
    public void run() {
        String userFromId = GlobalVar.getUserInfo().getRefBusinessId();
        ChatList chat = getChat(userFromId);
        boolean success = false;
        String chatId = null;
        if (chat != null) {
            chatId = chat.chatId;
            String chatType = chat.chatType == null ? "chat" : chat.chatType;
            SendMsg sendMsg = new SendMsg(userFromId, toId, chatId, type, chatType, msg, UUID.randomUUID().toString());
            success = new MsgSend(context, lbm, sendMsg).send();
        }
        Intent intent = new Intent("response_send_single_all_type_msg");
        intent.putExtra("toId", toId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("result", success ? "success" : "fail");
        lbm.sendBroadcast(intent);
    }

    /**
     * 与对方的单聊，取不到时为 null
     */
    private ChatList getChat(String userFromId) {
        ChatListDB2 clDB = new ChatListDB2(context);
        ChatList cl = clDB.getChatByUserId(toId, "chat");
        if (cl != null) {
            return cl;
        }
        Response response = null;
        try {
            response = OkHttpUtils.get()
                    .url(HttpInterface.Welvano.GET_CHAT)
                    .addParams("userFromId", userFromId)
                    .addParams("userToId", toId)
                    .build()
                    .execute();
            JSONObject jo = new JSONObject(response.body().string());
            JSONObject chat = jo.getJSONArray("data").getJSONObject(0);
            clDB.addChat2(chat.getString("chatId"), chat.getString("chatName"), chat.getString("chatType"), toId);
            return clDB.getChatById(chat.getString("chatId"));
        } catch (Exception e) {
            XLog.e(TAG, "getChat: " + e.getMessage());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
