/*
 * Finds or creates the one-to-one chat with a user and announces it through chatlist_result
 * broadcasts. A chat already in ChatListDB2 is sent back at once. Otherwise the server is asked
 * for it; the first returned chat is stored under userId, read back and broadcast, followed by a
 * chatlistget broadcast. Every failure path sends chatlist_result with friend set to false instead
 * of a chatList extra.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.ChatList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatListAdd implements Runnable {
	private Context context;
	private String userId;
	private LocalBroadcastManager lbm;
	private String person_name;

	public ChatListAdd(Context context,LocalBroadcastManager lbm,String userId,String person_name){
		this.context = context;
		this.lbm = lbm;
		this.userId= userId;
		this.person_name = person_name;
	}
	@Override
	public void run() {
		final ChatListDB2 clDB = new ChatListDB2(context);
		ChatList cl = clDB.getChatByUserId(userId, "chat");
		if (cl != null) {
			Intent intent = new Intent("chatlist_result");
			intent.putExtra("chatList", cl);
			lbm.sendBroadcast(intent);
		} else {
			// Cancels any pending GET_CHAT request, so only the latest lookup delivers a result.
			OkHttpUtils.getInstance().cancelTag(HttpInterface.Welvano.GET_CHAT);
			OkHttpUtils
					.get()
					.url(HttpInterface.Welvano.GET_CHAT)
					.addParams("userFromId", GlobalVar.getUserInfo().getRefBusinessId())
					.addParams("userToId", userId)
					.tag(HttpInterface.Welvano.GET_CHAT)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Intent intent = new Intent("chatlist_result");
							intent.putExtra("friend", false);
							lbm.sendBroadcast(intent);
						}

						@Override
						public void onResponse(String response, int id) {
							if(StringUtil.isEmpty(response)){
								Intent intent = new Intent("chatlist_result");
								intent.putExtra("friend", false);
								lbm.sendBroadcast(intent);
								
							}else{
								try {
									JSONTokener jsonParser = new JSONTokener(response);
									JSONObject root = (JSONObject) jsonParser.nextValue();
									JSONArray data = root.getJSONArray("data");
									// Only the first entry of data is used; an empty array throws
									// and is reported as friend false.
									JSONObject chatJson = data.getJSONObject(0);
									// Both branches store person_name as the chat name, since the
									// first one runs only when the server name equals it.
									if(chatJson.getString("chatName").equals(person_name)){
										clDB.addChat2(chatJson.getString("chatId"), chatJson.getString("chatName"), 
												chatJson.getString("chatType"), userId);
									}else{
										clDB.addChat2(chatJson.getString("chatId"), person_name, 
												chatJson.getString("chatType"), userId);
									}
									
									Intent intent = new Intent("chatlist_result");
									// Reads the chat back from the database, so the broadcast
									// carries the stored row just as the cached path above does.
									ChatList clTemp = clDB.getChatByUserId(userId, "chat");
									intent.putExtra("chatList", clTemp);
									lbm.sendBroadcast(intent);

									// Tells listeners to reload the chat list after the insert.
									lbm.sendBroadcast(new Intent("chatlistget"));

								} catch (Exception e) {
									Intent intent = new Intent("chatlist_result");
									intent.putExtra("friend", false);
									lbm.sendBroadcast(intent);
								}
								
							}
						}
					});
		}
	}

}
