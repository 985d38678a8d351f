package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.templib.bean.ChatList;

import java.util.List;

/**
 * 统计会话列表的未读消息数（免打扰的会话不计），以 response_get_unread_msg_count 的 "total"（字符串）发出
 */
public class UnreadMsgCountGet implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;

    public UnreadMsgCountGet(Context context, LocalBroadcastManager lbm) {
        this.context = context;
        this.lbm = lbm;
    }

    @Override
    public void run() {
        ChatListDB2 chatListDB = new ChatListDB2(context);
        Intent intent = new Intent("response_get_unread_msg_count");
        intent.putExtra("total", String.valueOf(total(chatListDB.getAllChatList())));
        lbm.sendBroadcast(intent);
    }

    /**
     * 这些会话的未读总数
     */
    public static int total(List<ChatList> chatLists) {
        int total = 0;
        for (ChatList chatList : chatLists) {
            // disturb "0" 为免打扰
            if (!"0".equals(chatList.disturb) && chatList.unreadCount > 0) {
                total += chatList.unreadCount;
            }
        }
        return total;
    }
}
