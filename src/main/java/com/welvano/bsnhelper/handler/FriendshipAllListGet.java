/*
 * Fetches the current user's friend list from the server, saves it to the friendship table and
 * copies each entry into the chat-user table, then reports the outcome with one local broadcast of
 * action "response_get_friendship_list". run() builds the reply Intent and a default message,
 * cancels any request still pending under the "getFriendList" tag, and sends a GET keyed by the
 * user's business id. The response is parsed on a new thread, which ends in success() or fail().
 * Each of these sets "isComplete" and broadcasts once. The Intent and message fields are shared
 * between run() and the callbacks, so run() must set them before the request goes out.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatUserDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendshipAllListGet implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;
    private Intent i;

    private String msg;

    private ChatUserDB2 _ChatUserDB;

    public FriendshipAllListGet(Context context,
                                LocalBroadcastManager lbm) {
        this.lbm = lbm;
        this.context = context;
        this._ChatUserDB = new ChatUserDB2(context);
    }

    @Override
    public void run() {

        i = new Intent(
                "response_get_friendship_list");
        // Default failure text. It is sent when the request errors, when the body is null, or when
        // parsing fails before the server's "msg" has been read.
        msg = "数据获取失败";

        // Drops any earlier request with the same tag, so overlapping runs leave only the newest
        // request pending.
        OkHttpUtils.getInstance().cancelTag("getFriendList");
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.GET_FRIENDLIST)
                .addParams(
                        "refOwnerUserId",
                        GlobalVar.getUserInfo()
                                .getRefBusinessId())
                .tag("getFriendList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                i.putExtra("msg", msg);
                fail();
            }

            @Override
            public void onResponse(final String response, int id) {

                // Parsing and the database writes run on a separate thread, not in the callback
                // itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject jo = new JSONObject(response);

                                int status = jo.getInt("status");

                                // "msg" is read before the status check, so a non-success status
                                // broadcasts the server's own message. If "msg" is missing,
                                // getString throws and the catch sends the default text.
                                msg = jo.getString("msg");

                                // Only 10001 counts as success. Any other value, e.g. 10002, goes
                                // to fail() with the server's message.
                                if (status == 10001) {
                                    success(jo.getJSONArray("data"));
                                } else {
                                    i.putExtra("msg", msg);
                                    fail();
                                }
                            } catch (Exception e) {
                                i.putExtra("msg", msg);
                                fail();
                            }
                        } else {
                            i.putExtra("msg", msg);
                            fail();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Saves the whole array through updateFriendShipList, then adds or updates each entry in the
     * chat-user table, stamping it with the current time in milliseconds as a string. It
     * broadcasts once at the end.
     */
    private void success(JSONArray data) {
        // Set before the database writes. A row that throws stops the loop, and the broadcast
        // below then reports incomplete.
        i.putExtra("isComplete", true);

        FriendshipListDB2 db = new FriendshipListDB2(context);
        db.updateFriendShipList(data);

        try {
            // Inside the loop, i is the row index and shadows the Intent field. A null array skips
            // the loop and still broadcasts "isComplete" true.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);

                // An id that already exists in the chat-user table is updated; any other id is
                // added as a new row.
                if (_ChatUserDB.isExistUserId(jo.getString("refBusinessId"))) {
                    _ChatUserDB
                            .updateChatUser(jo.getString("regName"), jo.getString("imgUrl"),
                                    jo.getString("refBusinessId"), jo.getString("companyName"), jo.getString("aliasName"), jo.getString("refCompanyId"), "" + System.currentTimeMillis());
                } else {
                    _ChatUserDB
                            .addChatUser(jo.getString("regName"), jo.getString("imgUrl"),
                                    jo.getString("refBusinessId"), jo.getString("companyName"), jo.getString("aliasName"), jo.getString("refCompanyId"), "" + System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows written before the failing one stay in the table.
            i.putExtra("isComplete", false);
        }

        lbm.sendBroadcast(i);
    }

    /**
     * Callers put "msg" first, so a failure broadcast carries either the server's text or the
     * default.
     */
    private void fail() {
        i.putExtra("isComplete", false);
        lbm.sendBroadcast(i);
    }
}
