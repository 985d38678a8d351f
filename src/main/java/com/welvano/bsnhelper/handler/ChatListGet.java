/*
 * Loads every stored chat and broadcasts the list as the chatlist extra of a chatlistrefresh
 * intent.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.templib.bean.ChatList;

import java.util.ArrayList;

public class ChatListGet implements Runnable {
	private Context context;
	private LocalBroadcastManager lbm;
	public ChatListGet(Context context,LocalBroadcastManager lbm){
		this.context = context;
		this.lbm = lbm;
	}
	@Override
	public void run() {
		ChatListDB2 chatlistDB = new ChatListDB2(context);
		ArrayList<ChatList> ls = chatlistDB.getAllChatList();
		Intent intent = new Intent("chatlistrefresh");
		// ChatListGetFromTo uses the same action and adds an isRefresh extra; this task sends
		// none, so receivers find that extra absent.
		intent.putExtra("chatlist", ls);
		lbm.sendBroadcast(intent);
	}

}
