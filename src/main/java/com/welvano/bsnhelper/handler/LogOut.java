/*
 * Logs the user out on the calling thread. It clears the stored login status, broadcasts
 * "logout_rslt_global", stops location updates, disconnects the chat connection and finally calls
 * the user-info manager's loginOut. The broadcast is sent before location, chat and user info are
 * shut down.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.locationmodule.manager.LocationManager;

	public class LogOut implements Runnable {

		private LocalBroadcastManager lbm;
		private Context context;
		private YL_SettingDB _YL_SettingDB;
		

		public LogOut(Context context,LocalBroadcastManager lbm) {
			super();
			this.context = context;
			this.lbm = lbm;
			_YL_SettingDB = new YL_SettingDB(context);
		}

		@Override
		public void run() {
			
			// The key is kept and set to an empty string rather than removed.
			_YL_SettingDB.add("LoginStatus", "");
			Intent intent = new Intent("logout_rslt_global");
			lbm.sendBroadcast(intent);
			
			// 关闭定位服务
			LocationManager.getInstence().stop();
			// 断开聊天连接
			ConnectionManager.logout();
			GlobalVar.getUserInfoManger().loginOut();
		}

	}
