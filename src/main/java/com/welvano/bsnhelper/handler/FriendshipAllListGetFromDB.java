/*
 * Reads every friend record from the local friendship table and broadcasts it as the "data" list,
 * under action "response_get_friendship_list_from_db" with "isComplete" true. If reading throws,
 * fail() sends the same Intent with "isComplete" false.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.templib.bean.YLCustomer;

import java.util.ArrayList;
import java.util.List;

public class FriendshipAllListGetFromDB implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;
    private Intent i;

    public FriendshipAllListGetFromDB(Context context,
                                      LocalBroadcastManager lbm) {
        this.lbm = lbm;
        this.context = context;
    }

    @Override
    public void run() {

        i = new Intent(
                "response_get_friendship_list_from_db");

        try {
            success();
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }

    }

    private void success() {

        // Set first, but fail() writes false over it on the same Intent if a later step throws.
        i.putExtra("isComplete", true);

        FriendshipListDB2 db = new FriendshipListDB2(context);

        ArrayList<YLCustomer> mList = new ArrayList<>();

        List<YLCustomer> allList = db.getAllList();

        // A null or empty result still sends an empty list, so a successful reply always carries a
        // non-null "data".
        if (allList != null && allList.size() > 0) {
            for (YLCustomer bean : allList
                    ) {
                mList.add(bean);
            }
        } else {
            mList = new ArrayList<>();
        }

        i.putExtra("data", mList);

        lbm.sendBroadcast(i);
    }

    private void fail() {
        i.putExtra("isComplete", false);
        lbm.sendBroadcast(i);
    }
}
