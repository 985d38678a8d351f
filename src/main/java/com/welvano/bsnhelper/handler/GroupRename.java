/*
 * Renames a group chat locally first, then asks the server to apply the new name and announces the
 * outcome on "group_rename_result". On success the intent carries the new name and chatId, and a
 * "chatlistget" reload follows. A network error, a null body, a status other than 10001, a parse
 * exception or a failure while building the request all go through errorResult. errorResult
 * reports "failed" together with the old name.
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

public class GroupRename implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private String chatId;
	private String oldName;
	private String newName;
	private boolean saveLocal;

	public GroupRename(Context context, LocalBroadcastManager lbm,
			String chatId, String oldName, String newName, boolean saveLocal) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.chatId = chatId;
		this.oldName = oldName;
		this.newName = newName;
		this.saveLocal = saveLocal;
	}

	@Override
	public void run() {
		// The local name changes before the server answers. No failure path in this class writes
		// oldName back to the database; oldName only travels in the failure broadcast.
		ChatListDB2 clDB = new ChatListDB2(context);
		clDB.updateChatName(newName, chatId);
		try {
			OkHttpUtils.get().url(HttpInterface.Welvano.UPDATE_CHATNAME)
					.addParams("assistId",GlobalVar.getUserInfo().getRefBusinessId())
					.addParams("chatId", chatId)
					.addParams("chatRoomName",newName).build()
					.execute(new StringCallback() {
						
						@Override
						public void onError(Call call, Exception e, int id) {
							errorResult();
						}

						@Override
						public void onResponse(String response, int id) {

							if (response != null) {
								try {
									// A status of 10001 is the only value that leads to the
									// success broadcast.
									if (new JSONObject(response).getInt(
											"status") == 10001) {
										Intent intent = new Intent(
												"group_rename_result");
										intent.putExtra("result", "success");
										intent.putExtra("name", newName);
										intent.putExtra("chatId", chatId);
										lbm.sendBroadcast(intent);
										lbm.sendBroadcast(new Intent(
												"chatlistget"));

									} else {
										errorResult();
									}
								} catch (Exception e) {
									errorResult();
								}
							} else {
								errorResult();
							}

						}
					});
		} catch (Exception e) {
			// Reached when building or sending the request throws synchronously, before either
			// callback could run.
			errorResult();
		}
	}

	/**
	 * Failure report shared by every error path. Unlike the success intent it carries no chatId,
	 * only "failed" and oldName.
	 */
	private void errorResult() {
		Intent intent = new Intent("group_rename_result");
		intent.putExtra("result", "failed");
		intent.putExtra("name", oldName);
		lbm.sendBroadcast(intent);
	}

}
