package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.BadgeCountDB2;

/**
 * Adds up stored badge counts and sends them in one broadcast.
 */
public class HomeGetToDoNum implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	/**
	 * These totals are never reset, so running the same instance twice adds onto the first totals.
	 */
	private int i = 0, y = 0;
	private BadgeCountDB2 mBadgeCountDB2;

	public HomeGetToDoNum(Context context, LocalBroadcastManager lbm) {
		this.context = context;
		this.lbm = lbm;
		mBadgeCountDB2 = new BadgeCountDB2();
	}

	@Override
	public void run() {

		String x1 = mBadgeCountDB2.getValueByKey("newContact");
		String x2 = mBadgeCountDB2.getValueByKey("apply_friend_count");
		String x7 = mBadgeCountDB2.getValueByKey("advisory_count");
		String x8 = mBadgeCountDB2.getValueByKey("media_chat_count");
		String x9 = mBadgeCountDB2.getValueByKey("company_issues_count");

		// "newContact" sums only x1 and x2; "count" sums all five. Example: 2, 3, 0, 1, 4 gives
		// newContact 5 and count 10.
		addAllCount(x1);
		addAllCount(x2);
		
		addAllCount2(x1);
		addAllCount2(x2);
		addAllCount2(x7);
		addAllCount2(x8);
		addAllCount2(x9);

		Intent allCount = new Intent("response_get_to_do_count_all");
		allCount.putExtra("count", y);
		allCount.putExtra("newContact", i);
		// These three extras are the raw stored strings, possibly null, not parsed numbers.
		allCount.putExtra("media_chat_count", x8);
		allCount.putExtra("advisory_count", x7);
		allCount.putExtra("company_issues_count", x9);
		lbm.sendBroadcast(allCount);
	}

	/**
	 * Null, non-numeric and negative values each count as zero.
	 */
	private void addAllCount(String str) {
		if (str != null) {
			int x = 0;
			try {
				x = Integer.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (x > 0) {
				i += x;
			}
		}
	}

	private void addAllCount2(String str) {
		if (str != null) {
			int x = 0;
			try {
				x = Integer.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (x > 0) {
				y += x;
			}
		}
	}
}
