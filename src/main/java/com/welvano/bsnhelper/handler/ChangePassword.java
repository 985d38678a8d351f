/*
 * Sends a password-change request for the logged-in user and reports the outcome as a
 * password_change_result local broadcast whose result extra is success or error.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 更改密码任务 要求耗时操作请在子线程进行
 */
public class ChangePassword implements Runnable{

	private Context context;
	private LocalBroadcastManager lbm;
	private String oldpassword,newpassword,userId;

	public ChangePassword(Context context, LocalBroadcastManager lbm,String oldpassword,String newpassword){
		this.context = context;
		this.lbm = lbm;
		this.oldpassword=oldpassword;
		this.newpassword=newpassword;
		// The user id is read when the task is built, not when it runs.
		this.userId = GlobalVar.getUserInfo().getId();
	}
	@Override
	public void run() {
		// Cancels any earlier request with the same tag, so only the latest change attempt reports
		// back.
		OkHttpUtils.getInstance().cancelTag("changePassword");
		OkHttpUtils
				.post()
				.url(HttpInterface.Welvano.UPDATE_PASSWORD)
				.addParams("elinkUserId", userId)
				.addParams("oldPassowrd", oldpassword)
				.addParams("newPassword", newpassword)
				.tag("changePassword")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Intent result = new Intent("password_change_result");
						result.putExtra("result", "error");
						lbm.sendBroadcast(result);
					}

					@Override
					public void onResponse(String response, int id) {
						Intent result = new Intent("password_change_result");
						if (response != null) {
							try {
								JSONObject jo = new JSONObject(response);
								// A status of 10001 is the only response treated as success; a
								// null body, unparsable JSON or a missing status all report error.
								if (jo.getInt("status") == 10001) {
									result.putExtra("result", "success");
								}else {
									result.putExtra("result", "error");
								}
							} catch (Exception e) {
								result.putExtra("result", "error");
							}
						}else{
							result.putExtra("result","error");
						}
						// Each response sends exactly one broadcast, whatever its content.
						lbm.sendBroadcast(result);
					}
				});

		
	}

}
