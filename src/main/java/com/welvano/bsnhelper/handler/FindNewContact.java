/*
 * Detects one newly added mobile number in the device contacts and, if the server lists it for the
 * current user, bumps the new-contact badge. run() compares the device's number count with
 * ContactVersionDB2's record count. Only when the device has more numbers does it look for an
 * unrecorded one, store it and call addBadge. addBadge increments the badge and broadcasts its
 * value only for a status of 10001 with a non-empty data array.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.welvano.bsnhelper.base.BsnApp;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.ContactVersionDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

public class FindNewContact implements Runnable {

    private final static String TAG = "FindNewContact";

    private Context context = BsnApp.bsnContext.get();
    private ContactVersionDB2 contactVersionDB = new ContactVersionDB2();
    private BadgeCountDB2 badgeCountDB = new BadgeCountDB2();


    @Override
    public void run() {

        XLog.e(TAG, "start to load contact");
        final Map<String, PhoneContact> contants = getCurrentNumbers();
        XLog.e(TAG, "start to find new contact");

        int count = contactVersionDB.getCount();
        // With no more numbers than records nothing is searched, so a contact whose number was
        // replaced is not detected.
        if (count < contants.size()) {
            Set<String> records = contactVersionDB.getAllPhoneNumber();
            String phone = null;
            // the first number not yet recorded is the new contact
            for (String p : contants.keySet()) {
                // remove returns false for an unrecorded number; HashMap order decides which one
                // is picked when several are new.
                if (!records.remove(p)) {
                    phone = p;
                    break;
                }
            }

            if (phone != null) {
                PhoneContact c = contants.get(phone);
                // Only one number is recorded and checked per run.
                contactVersionDB.insert(c.phone, c.name, c.version);
                addBadge(phone);
                XLog.e(TAG, "found new contact: " + phone);
            }
        } else {
            XLog.e(TAG, "found no new contact by count");
        }

    }


    /**
     * Maps each normalized mobile number to its contact. A number under two contacts appears once,
     * keeping the last row read, and a failed query yields an empty map.
     */
    private Map<String, PhoneContact> getCurrentNumbers() {
        final Map<String, PhoneContact> numbers = new HashMap<>();

        Cursor cursor = null;
        String[] columns;
        switch (Build.VERSION.SDK_INT) {

            // On API 21 the sort column is phonebook_label; other versions sort by
            // SORT_KEY_PRIMARY.
            case Build.VERSION_CODES.LOLLIPOP:
                columns = new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.RawContacts.VERSION,
                        "phonebook_label", // ContactNameColumns.PHONEBOOK_LABEL_PRIMARY, not in the public SDK
                };
                break;

            default:
                columns = new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.RawContacts.VERSION,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                };
                break;
        }

        try {
            // columns[3] is the sort order of the query.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    columns,
                    null,
                    null,
                    columns[3]);
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A contact without a number is skipped.
                    if (cursor.getString(1) == null) {
                        continue;
                    }
                    // "+86 138-0000-0000" becomes 13800000000 after removing dashes, spaces and
                    // +86.
                    String num = cursor.getString(1).replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+86", "");

                    // Only 11-digit numbers starting with 1 are kept.
                    if (num.length() == 11 && num.startsWith("1")) {
                        numbers.put(num, new PhoneContact(
                                cursor.getString(0),
                                num,
                                cursor.getString(2)));
                    }
                }
            } finally {
                // Closed in finally so a failing read still releases the cursor.
                cursor.close();
            }
        }
        return numbers;
    }


    /**
     * Errors and other statuses leave the badge unchanged; phone is final because the callback
     * uses it.
     */
    private void addBadge(final String phone) {
        OkHttpUtils.get().url(HttpInterface.Welvano.GET_ADDRESS_LIST).addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId()).addParams("regMobiles", phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo != null && jo.getInt("status") == 10001) {
                        if (jo.getJSONArray("data").length() > 0) {

                            badgeCountDB.addNewContact(phone);
                            Intent intent = new Intent("new_contact_badge");
                            // Sends the updated newContact value read back from BadgeCountDB2.
                            intent.putExtra("newContact", badgeCountDB.getValueByKey("newContact"));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * One contact row: display name, normalized number and raw contact version, which is stored
     * alongside the number.
     */
    private class PhoneContact {

        String name;

        String phone;

        String version;

        public PhoneContact(String name, String phone, String version) {
            this.name = name;
            this.phone = phone;
            this.version = version;
        }

    }
}
