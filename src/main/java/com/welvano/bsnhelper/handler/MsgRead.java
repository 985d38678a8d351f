/*
 * Marks one chat as read in local storage only. It first updates message rows through ChatMsgDB2,
 * then the chat list entry through ChatListDB2; no request or broadcast is made.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;

/**
 * 标记会话消息为已读
 */
public class MsgRead implements Runnable {
    private Context context;
    private String chatId;

    public MsgRead(Context context, String chatId) {
        this.context=context;
        this.chatId = chatId;
    }


    @Override
    public void run() {
        ChatMsgDB2 msgDB = new ChatMsgDB2(context);
        msgDB.updateChatStatusById(chatId);
        ChatListDB2 listDB = new ChatListDB2(context);
        listDB.readAll(chatId);
    }
}
