/*
 * Reads every phone row from the system contacts and keeps only numbers that normalise to 11
 * digits starting with "1". It de-duplicates them by number and hands the rows to
 * ContactVersionDB2.initialImport. The Context is taken from BsnApp.bsnContext when the object is
 * built. If the query throws or returns null, the exception message is logged and initialImport
 * still runs, with an empty list.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.welvano.bsnhelper.base.BsnApp;
import com.dorremex.appcontroller.db.ContactVersionDB2;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadContact implements Runnable {

	/**
	 * 加载通讯录Tag
	 */
	private final static String TAG = "LoadContact";

	private Context context;

	public LoadContact() {
		this.context = BsnApp.bsnContext.get();
	}

	@Override
	public void run() {
		
		XLog.e(TAG, "start to load contact");
	
		// 系统通讯录uri
		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		String[] PHONES_PROJECTION1 = null;
		// 查询列依次为：姓名、号码、版本、排序键（API 21 使用 phonebook_label）
		switch(Build.VERSION.SDK_INT) {
		case 21:
			PHONES_PROJECTION1 = new String[] {
					"display_name", "data1", "version", "phonebook_label"};
			break;
		default:
			PHONES_PROJECTION1 = new String[] { "display_name", "data1", 
					"version", "sort_key" };
			break;
		}
		Cursor mCursor1 = null;
		try {
			mCursor1 = context.getContentResolver().query(CONTENT_URI,
					PHONES_PROJECTION1, null, null, PHONES_PROJECTION1[3]);
		} catch (Exception e2) {
			XLog.e(TAG, e2.getMessage());
		}
		// key：手机号，value：手机号、姓名、版本
		Map<String, Object[]> params_k = new HashMap<>();
		if (mCursor1 != null) {
			while (mCursor1.moveToNext()) {
				try {
					// Strips dashes, spaces and the "+86" prefix; for example "+86 1XX-XXXX-XXXX"
					// becomes an 11-character string. A row with a null number throws here and is
					// skipped by the catch below.
					String targetNo = mCursor1.getString(1).replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+86", "");
					// Numbers of any other length, or not starting with "1", are dropped.
					if (targetNo.length() == 11 && targetNo.startsWith("1")) {
						String targetName = mCursor1.getString(0);
						String targetVersion = mCursor1.getString(2);
						// Stored in the order number, name, version. When a number appears twice,
						// the row read last overwrites the earlier one.
						Object[] value = new String[] {targetNo, targetName, targetVersion};
						// 同一手机号只保留一条
						params_k.put(targetNo, value);
					}
				} catch (Exception e) {
				}
			}
			mCursor1.close();
		}
		
		ContactVersionDB2 mContactDB2 = new ContactVersionDB2();
		List<Object[]> values = new ArrayList<>();
		// Iterates a HashMap, so the list given to initialImport does not keep the cursor's sort
		// order.
		for (Map.Entry<String, Object[]> entry : params_k.entrySet()) {
			values.add(entry.getValue());
		}
		mContactDB2.initialImport(values);
		
		XLog.e(TAG, "load contact completed.");
	}


}
