/*
 * Reads every chat member stored in the local friendship table and broadcasts them as "members"
 * under action "groupmemberresult".
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.templib.bean.ChatMember;

import java.util.ArrayList;

public class GroupGetCustomer implements Runnable {
    private Context context;
    private LocalBroadcastManager lbm;

    public GroupGetCustomer(Context context, LocalBroadcastManager lbm) {
        this.context = context;
        this.lbm = lbm;
    }

    @Override
    public void run() {
        FriendshipListDB2 cstDB = new FriendshipListDB2(context);
        // The cast requires getAllChatMembers to return an ArrayList. Any other List type throws
        // ClassCastException. Nothing here catches exceptions, so any exception leaves the request
        // without a broadcast.
        ArrayList<ChatMember> members = (ArrayList<ChatMember>) cstDB
                .getAllChatMembers();
        Intent intent = new Intent("groupmemberresult");
        intent.putExtra("members", members);
        lbm.sendBroadcast(intent);
    }
}
