/*
 * Deletes the chat with the given chatId from the local chat list database, on the thread that
 * runs the task; no result is broadcast.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;

import com.dorremex.appcontroller.db.ChatListDB2;

public class ChatListDelete implements Runnable {
	private Context context;
	private String chatId;
	public ChatListDelete(Context context,String chatId){
		this.context = context;
		this.chatId= chatId;
	}
	@Override
	public void run() {
		ChatListDB2 clDB = new ChatListDB2(context);
		clDB.delChatList(chatId);
	}

}
