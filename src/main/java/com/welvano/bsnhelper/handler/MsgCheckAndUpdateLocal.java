/*
 * Reconciles a group chat's name and do-not-disturb value with the local chat list, then tells
 * listeners what happened. A row that matches in name and disturb and already has save "1"
 * triggers only "response_groupchat_check_update_local". A differing row is updated and only
 * "chatlistget" is sent. A missing row is inserted as a "groupchat" and both broadcasts are sent.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.templib.bean.ChatList;

public class MsgCheckAndUpdateLocal implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private String chatId;
	private String chatName;
	private String disturb;

	public MsgCheckAndUpdateLocal(Context context,
			LocalBroadcastManager lbm, String chatId, String chatName,
			String disturb) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.chatId = chatId;
		this.chatName = chatName;
		this.disturb = disturb;
	}

	@Override
	public void run() {
		Intent intent = new Intent("response_groupchat_check_update_local");
		intent.putExtra("chatName", chatName);
		intent.putExtra("chatId", chatId);
		ChatListDB2 clDB = new ChatListDB2(context);
		ChatList cl = clDB.getChatById(chatId);
		if (cl != null) {
			// chatName and disturb must be non-null, since equals is called on them. Example: a
			// stored row "A", "0", save "1", checked against an incoming "A", "0", writes nothing
			// and only sends the check intent.
			if (chatName.equals(cl.chatName) && disturb.equals(cl.isDisturb) && "1".equals(cl.save)) {
				lbm.sendBroadcast(intent);
			} else {
				// 更新本地保存标记、免打扰和名称
				clDB.updateChatIdSaveDisturbName(chatId,"1", disturb, chatName);
				lbm.sendBroadcast(new Intent("chatlistget"));
			}
		} else {
			// 新添聊天
			clDB.addChat2_(chatId,chatName ,"groupchat",
							"", disturb, "1", "0");
			lbm.sendBroadcast(intent);
			lbm.sendBroadcast(new Intent("chatlistget"));					
		}
	}

}
