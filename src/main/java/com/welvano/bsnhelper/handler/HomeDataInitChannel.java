/*
 * Sends a one-time channel initialisation request for the current user, guarded by the
 * "init_channel_count" badge entry. When the entry is missing or "0" the request goes out, and a
 * reply with status 10001 sets it to "1". Once the entry is "1", later runs return at once. A
 * failed or rejected request leaves the entry unchanged, so the next run tries again. Nothing is
 * broadcast.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeDataInitChannel implements Runnable {

	private LocalBroadcastManager lbm;
	private Context context;
	private BadgeCountDB2 mBadgeCountDB2;

	public HomeDataInitChannel(Context context, LocalBroadcastManager lbm) {
		this.lbm = lbm;
		this.context = context;
		mBadgeCountDB2 = new BadgeCountDB2();
	}

	@Override
	public void run() {
		try {
			// 验证是否存档，避免重复初始化
			String init = mBadgeCountDB2.getValueByKey("init_channel_count");
			// Example: null or "0" goes on to send the request; "1", or any other stored value,
			// returns without a request.
			if (init != null && !init.equals("0")) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while reading the flag also stops the run, so no request is sent while the
			// stored state is unknown.
			return;
		}
		try {
			OkHttpUtils.get().url(HttpInterface.Waiter.INITCHANNEL)
					.addParams("userId",GlobalVar.getUserInfo().getRefBusinessId()).build()
					.execute(new StringCallback() {
						
						@Override
						public void onError(Call call, Exception e, int id) {}

						@Override
						public void onResponse(String response, int id) {
							try {
								if (response != null) {
									JSONObject jobject = new JSONObject(response);
									if (jobject.getInt("status") == 10001) {
										// Written only after a 10001 reply, so the guard above
										// blocks later runs only once the server has accepted the
										// request.
										mBadgeCountDB2.updateBadge("init_channel_count", "1");
									}
								}
							} catch (Exception e) {
							}
						}
					});
		} catch (Exception e) {
		}
	}
}
