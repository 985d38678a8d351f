/*
 * Fetches the current user's pending-item counters from the server, stores each one in the badge
 * table and caches the raw "data" object under the request URL. run() only starts the asynchronous
 * request, and getItemData does all the work inside the response callback. Network errors and
 * replies whose status is not 10001 change nothing and broadcast nothing. After storing,
 * "response_get_home_data_all" tells listeners the cache is fresh. "request_update_discovery_num"
 * carries the new-demand count as an int.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.HttpCacheDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.TodoModel;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

	public class HomeDataGet implements Runnable {

		private LocalBroadcastManager lbm;
		private Context context;
		/**
		 * Created once per instance and used from the HTTP response callback in getItemData.
		 */
		private BadgeCountDB2 mBadgeCountDB2;
		private Intent i;

		public HomeDataGet(Context context, LocalBroadcastManager lbm) {
			this.lbm = lbm;
			this.context = context;
			mBadgeCountDB2 = new BadgeCountDB2();
		}

		@Override
		public void run() {
			try {
				OkHttpUtils.get().url(HttpInterface.Waiter.PRETREATMENT_DATA)
						.addParams("userId",GlobalVar.getUserInfo().getRefBusinessId()).build()
						.execute(new StringCallback() {
							
							@Override
							public void onError(Call call, Exception e, int id) {}

							@Override
							public void onResponse(String response, int id) {
								
								if(response != null){
									getItemData(response);
								}
							}
						});
			} catch (Exception e) {
			}
		}
		
		// 待办计数：badge表记录各模块待办项数
		private void getItemData(String response) {
			try {
				JSONObject jobject = new JSONObject(response);
				if (jobject.getInt("status") == 10001) {
					String data = jobject.getJSONObject("data").toString();
					TodoModel todoModel = JSON.parseObject(data, TodoModel.class);
					mBadgeCountDB2.updateBadge("nnew_need_count", todoModel.getNnewNeedCount());
					mBadgeCountDB2.updateBadge("circle_dynamic_count", todoModel.getCircleDynamicCount());
					// The badge key does not match the getter name: the card-apply count is stored
					// as "apply_friend_count", which HomeGetToDoNum reads back.
					mBadgeCountDB2.updateBadge("apply_friend_count", todoModel.getCardApplyCount());
					mBadgeCountDB2.updateBadge("need_dynamic_count", todoModel.getNeedDynamicCount());
					mBadgeCountDB2.updateBadge("activity_count", todoModel.getActivityCount());
					mBadgeCountDB2.updateBadge("advisory_count", todoModel.getAdvisoryCount());
					// The affair number is stored under "company_issues_count", another key read
					// by HomeGetToDoNum.
					mBadgeCountDB2.updateBadge("company_issues_count", todoModel.getAffairNum());
					mBadgeCountDB2.updateBadge("hotNum", todoModel.getHotNum());

					// 保存响应数据到本地
					HttpCacheDB2 cache = new HttpCacheDB2(context);
					// The cache key is the endpoint constant alone, without the userId parameter.
					// The cached value is the "data" object only, not the full reply with its
					// status.
					cache.addUrlResopnse(HttpInterface.Waiter.PRETREATMENT_DATA, jobject.getJSONObject("data").toString());
					lbm.sendBroadcast(new Intent("response_get_home_data_all"));
					// the new demands are the demand tab's badge
					lbm.sendBroadcast(new Intent("request_update_discovery_num")
							.putExtra("discovery", StringUtil.isEmpty(todoModel.getNnewNeedCount()) ? 0 : Integer.parseInt(todoModel.getNnewNeedCount())));
				}
			} catch (JSONException e) {
				// Only JSON errors are caught here; they are printed, and any badges already
				// written before the error stay written.
				e.printStackTrace();
			}
		}
	}
