/*
 * Asks the server to take the current assistant out of a group chat and reports the outcome
 * through local broadcasts. run() only starts the asynchronous request and returns at once. The
 * shared intent field is filled inside the callbacks. Receivers of "group_quit_result" read
 * "result" as "error" or "success". "chatlistget" asks listeners to reload the chat list.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class GroupQuit implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private String chatId;
	private Intent intent;

	public GroupQuit(Context context, LocalBroadcastManager lbm, String chatId) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		// Created anew on each run so that no extra from an earlier run is carried over; both
		// callbacks put their result into this one instance.
		intent = new Intent("group_quit_result");
		try {
			OkHttpUtils.get().url(HttpInterface.Welvano.QUIT_CHATROOM)
					.addParams("assistId", GlobalVar.getUserInfo().getRefBusinessId())
					.addParams("chatId", chatId)
					.build().execute(new StringCallback() {
				
				@Override
				public void onError(Call call, Exception e, int id) {
					intent.putExtra("result", "error");
					lbm.sendBroadcast(intent);
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						// Only a status of 10001 takes the path that deletes the chat and reports
						// success. A null body or any other status sends nothing, and a parse
						// exception is caught below without a broadcast.
						if (response != null && new JSONObject(response).getInt("status") == 10001) {
							ChatListDB2 chatList = new ChatListDB2(context);
							// The local row is removed before "chatlistget" goes out, so the
							// reload it triggers no longer finds this chat.
							chatList.delChatList(chatId);
							intent.putExtra("result", "success");
							lbm.sendBroadcast(intent);
							lbm.sendBroadcast(new Intent("chatlistget"));
						}
					} catch (Exception e) {

					}
				}
			});
		} catch (Exception e) {
		}
	}

}
