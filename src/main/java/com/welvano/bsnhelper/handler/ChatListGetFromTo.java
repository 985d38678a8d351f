/*
 * Loads the chats between from and to through getChatListFromTo and broadcasts them in a
 * chatlistrefresh intent, the same action ChatListGet uses for the full list.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.templib.bean.ChatList;

import java.util.ArrayList;

public class ChatListGetFromTo implements Runnable {
	private Context context;	
	private LocalBroadcastManager lbm;
	private int from, to;
	private boolean isRefresh;
	public ChatListGetFromTo(Context context,LocalBroadcastManager lbm,int from,int to,boolean isRefresh){
		this.context = context;
		this.lbm =lbm;
		this.from = from;
		this.to = to;
		this.isRefresh=isRefresh;
	}
	@Override
	public void run() {
		ChatListDB2 chatlistDB = new ChatListDB2(context);
		ArrayList<ChatList> ls = chatlistDB.getChatListFromTo(from,to);
		Intent intent = new Intent("chatlistrefresh");
		intent.putExtra("chatlist", ls);
		// isRefresh is passed through unchanged for the receiver; ChatListGet sends no such extra.
		intent.putExtra("isRefresh", isRefresh);
		lbm.sendBroadcast(intent);
	}
}
