/*
 * Fetches a chat's member list from the server and caches the raw response in the "groupchatmem"
 * preferences under the chat id. From the response it builds a list of chatperson entries for the
 * UI and broadcasts it as "group_get_member_result". The list has one entry per member, then a "+"
 * entry, then a "-" entry for group chats only. The member image URLs and the chat id travel with
 * it. A network error, a null body, a status other than 10001, or any parse failure broadcasts
 * "result" "failed" alone.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.chatperson;
import com.norrotor.postbar.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupGetMember implements Runnable {
    private String chatId;
    private String chatType;
    private Context context;
    private LocalBroadcastManager lbm;

    public GroupGetMember(Context context, LocalBroadcastManager lbm,
                          String chatId, String chatType) {
        this.lbm = lbm;
        this.chatId = chatId;
        this.chatType = chatType;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            OkHttpUtils
                    .get()
                    .url(HttpInterface.Welvano.GET_CHATROOM_MEMBERLIST2)
                    .addParams("chatId", chatId)
                    .addParams("assistId",
                            GlobalVar.getUserInfo().getRefBusinessId())
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    GroupGetMember.this.errorResult();
                }

                @Override
                public void onResponse(String response, int arg1) {
                    if (response != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // On Android, getString turns a numeric status into text, so both
                            // 10001 and "10001" match here.
                            if ("10001".equals(jsonObj.getString("status"))) {
                                SharedPreferences preferences1 = context.getSharedPreferences("groupchatmem",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = preferences1.edit();
                                // The whole response is cached before "data" is parsed, so a later
                                // parse failure still leaves the cache written while the broadcast
                                // reports "failed".
                                edit.putString(chatId, jsonObj.toString());
                                edit.apply();

                                ArrayList<chatperson> persons = new ArrayList<chatperson>();

                                JSONArray ja = jsonObj.getJSONArray("data");
                                // Index-aligned with the member rows only. For example, three
                                // members give a headImgs array of length 3 and a persons list of
                                // 4 or 5 entries.
                                String[] HeadImgs = new String[ja.length()];
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject JO = ja.getJSONObject(i);
                                    HeadImgs[i] = JO.getString("img");

                                    // Starts with the default head drawable; the web image URL is
                                    // set right after.
                                    chatperson person = new chatperson(
                                            R.drawable.icon_person_head_default,
                                            JO.getString("userName"),
                                            JO.getString("userId"));
                                    person.setWebHeadImg(JO.getString("img"));
                                    person.setIsManager(JO.getString("isManager"));
                                    person.setUserid(JO.getString("userId"));
                                    person.setSelected(false);
                                    persons.add(person);
                                }
                                // A trailing "+" entry with an empty name and "0" for isManager is
                                // always added after the members.
                                chatperson addChat = new chatperson(
                                        com.VelbeVo.BsnHelper.R.drawable.addchat, "", "+");
                                addChat.setIsManager("0");
                                persons.add(addChat);
                                // A null chatType throws here, the catch reports "failed", and
                                // nothing is broadcast as success.
                                if (chatType.equals("groupchat")) {
                                    chatperson subChat = new chatperson(
                                            com.VelbeVo.BsnHelper.R.drawable.removechat,
                                            "", "-");
                                    subChat.setIsManager("0");
                                    persons.add(subChat);
                                }

                                Intent intent = new Intent(
                                        "group_get_member_result");
                                intent.putExtra("result", "success");
                                intent.putExtra("persons", persons);
                                intent.putExtra("headImgs", HeadImgs);
                                intent.putExtra("chatId", chatId);
                                lbm.sendBroadcast(intent);
                            } else {
                                GroupGetMember.this.errorResult();
                            }
                        } catch (Exception e) {
                            GroupGetMember.this.errorResult();
                        }
                    } else {
                        GroupGetMember.this.errorResult();
                    }
                }
            });
        } catch (Exception e1) {
            // Catches exceptions thrown while building or starting the request, such as a failing
            // user lookup.
            GroupGetMember.this.errorResult();
        }


    }

    /**
     * Sends only "result" "failed", with no chat id, so receivers cannot tell which chat failed
     * from this Intent.
     */
    private void errorResult() {
        Intent intent = new Intent("group_get_member_result");
        intent.putExtra("result", "failed");
        lbm.sendBroadcast(intent);
    }
}
