/*
 * Clears all messages of one chat and, if that succeeded, blanks the chat's last-content preview.
 * It deletes the chat's downloaded-file records either way. It then sends "msg_clr_result" with
 * chatId and "result", followed by a "chatlistget" reload.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.db.DownloadFileDB;

public class MsgClear implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private String chatId;

	public MsgClear(Context context, LocalBroadcastManager lbm, String chatId) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		ChatMsgDB2 msgDB = new ChatMsgDB2(context);
		ChatListDB2 clDB = new ChatListDB2(context);
		DownloadFileDB fileDB = new DownloadFileDB(context);
		Intent intent = new Intent("msg_clr_result");
		intent.putExtra("chatId", chatId);
		// Only a negative return counts as failure; zero or more, for example 0 for a chat with no
		// messages, counts as success.
		if (msgDB.delChatMsgs2(chatId) < 0) {
			intent.putExtra("result", "failed");
		} else {
			clDB.updateLastContent(chatId,"");
			intent.putExtra("result", "success");
		}
		// 删除聊天窗口缓存的文件
		fileDB.deleteByChatId(chatId);
		// File records are already removed at this point whatever the message result was.
		lbm.sendBroadcast(intent);
		lbm.sendBroadcast(new Intent("chatlistget"));
	}
}
