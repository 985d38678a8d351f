/*
 * Adds a chat to the local chat list database unless getChatById already finds one with this
 * chatId; it sends no broadcast.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.templib.bean.ChatList;

public class ChatListAdd2 implements Runnable {
	private Context context;
	private String chatId,chatType,userId,chatName;
	public ChatListAdd2(Context context,String chatId,String chatName,String chatType,String userId){
		this.context = context;
		this.chatId= chatId;
		this.chatName = chatName;
		this.chatType=chatType;
		this.userId=userId;
	}
	@Override
	public void run() {
		ChatListDB2 clDB = new ChatListDB2(context);
		ChatList cl = clDB.getChatById(chatId);
		// An existing chat keeps its stored name and type; the new values are ignored.
		if (cl == null) {
			clDB.addChat2(chatId, chatName, chatType,userId);
		}
	}

}
