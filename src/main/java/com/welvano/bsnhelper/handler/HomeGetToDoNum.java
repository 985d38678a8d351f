/*
 * Builds to-do totals from counters already held in the badge table and broadcasts them on
 * "response_get_to_do_count_all"; no network call is made. Five keys are read and summed into two
 * int totals. The raw strings for media chat, advisory and company issues are passed along
 * unchanged.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.BadgeCountDB2;

public class HomeGetToDoNum implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	/**
	 * The totals are fields, not locals, so a second run on the same instance adds onto the sums
	 * of the first.
	 */
	private int newContactTotal = 0, allTotal = 0;
	private BadgeCountDB2 mBadgeCountDB2;

	public HomeGetToDoNum(Context context, LocalBroadcastManager lbm) {
		this.context = context;
		this.lbm = lbm;
		mBadgeCountDB2 = new BadgeCountDB2();
	}

	@Override
	public void run() {

		String newContact = mBadgeCountDB2.getValueByKey("newContact");
		String applyFriendCount = mBadgeCountDB2.getValueByKey("apply_friend_count");
		String advisoryCount = mBadgeCountDB2.getValueByKey("advisory_count");
		String mediaChatCount = mBadgeCountDB2.getValueByKey("media_chat_count");
		String companyIssuesCount = mBadgeCountDB2.getValueByKey("company_issues_count");

		// "newContact" sums only newContact and applyFriendCount; "count" sums all five. Example: 2, 3, 0, 1, 4 gives
		// newContact 5 and count 10.
		addToNewContactTotal(newContact);
		addToNewContactTotal(applyFriendCount);
		
		addToAllTotal(newContact);
		addToAllTotal(applyFriendCount);
		addToAllTotal(advisoryCount);
		addToAllTotal(mediaChatCount);
		addToAllTotal(companyIssuesCount);

		Intent allCount = new Intent("response_get_to_do_count_all");
		allCount.putExtra("count", allTotal);
		allCount.putExtra("newContact", newContactTotal);
		// Passed as the raw stored strings, which may be null, unlike the two int totals above.
		allCount.putExtra("media_chat_count", mediaChatCount);
		allCount.putExtra("advisory_count", advisoryCount);
		allCount.putExtra("company_issues_count", companyIssuesCount);
		lbm.sendBroadcast(allCount);
	}

	/**
	 * Null, non-numeric, zero and negative strings add nothing. For example, "3" adds 3, while
	 * "-2" and "abc" add 0; "abc" also prints a stack trace.
	 */
	private void addToNewContactTotal(String str) {
		if (str != null) {
			int x = 0;
			try {
				x = Integer.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (x > 0) {
				newContactTotal += x;
			}
		}
	}

	/**
	 * Same parsing and skipping rules as addToNewContactTotal, but adds into allTotal.
	 */
	private void addToAllTotal(String str) {
		if (str != null) {
			int x = 0;
			try {
				x = Integer.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (x > 0) {
				allTotal += x;
			}
		}
	}
}
