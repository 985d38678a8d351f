/*
 * Loads a page of unread messages for one chat and broadcasts the list on "msgata_unread_reresh"
 * under "msglist". Note the argument order: getUnReadChatMsgs takes count before pos.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.templib.bean.ChatMsg;

import java.util.LinkedList;

public class MsgDataUnreadGet implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private String chatId;
	private int pos;
	private int count;

	public MsgDataUnreadGet(Context context, LocalBroadcastManager lbm,
			String chatId, int pos, int count) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.chatId = chatId;
		this.pos = pos;
		this.count = count;
	}

	@Override
	public void run() {
		ChatMsgDB2 msgDB = new ChatMsgDB2(context);
		// The cast requires getUnReadChatMsgs to return a LinkedList. LinkedList is Serializable,
		// which lets it go into the intent through putExtra.
		LinkedList<ChatMsg> ls = (LinkedList<ChatMsg>) msgDB.getUnReadChatMsgs(count,
				pos, chatId);
		Intent intent = new Intent("msgata_unread_reresh");
		intent.putExtra("msglist", ls);
		lbm.sendBroadcast(intent);
	}

}
