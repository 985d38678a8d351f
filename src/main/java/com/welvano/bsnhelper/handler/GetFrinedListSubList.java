/*
 * Reads the friend sub-group list from the local friendship table and broadcasts it as "subList"
 * under action "response_get_friendlist_sub_list". Even when the read throws, a broadcast with an
 * empty list is sent, so the caller always gets a reply.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.templib.bean.SubGroupBean;

import java.util.ArrayList;
import java.util.List;

public class GetFrinedListSubList implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;
    private Intent i;

    private FriendshipListDB2 mFriendshipListDB2;

    /**
     * Created in the constructor and added to by run(). This is the list object sent as "subList".
     */
    private ArrayList<SubGroupBean> mFriendshipSubList;

    public GetFrinedListSubList(Context context,
                                LocalBroadcastManager lbm) {
        this.lbm = lbm;
        this.context = context;
        mFriendshipListDB2 = new FriendshipListDB2(context);
        mFriendshipSubList = new ArrayList<>();
    }

    @Override
    public void run() {
        try {
            // This local i shadows the Intent field of the same name.
            Intent i = new Intent("response_get_friendlist_sub_list");
            List<SubGroupBean> mFriendshipSubListTemp = mFriendshipListDB2.getFriendshipSubList();
            // A null or empty result from the database adds nothing, and both branches send the
            // list under "subList".
            if (mFriendshipSubListTemp != null && mFriendshipSubListTemp.size() > 0) {
                for (SubGroupBean bean : mFriendshipSubListTemp) {
                    mFriendshipSubList.add(bean);
                }
                i.putExtra("subList", mFriendshipSubList);
            } else {
                i.putExtra("subList", mFriendshipSubList);
            }

            lbm.sendBroadcast(i);

        } catch (Exception e) {
            // An exception here still answers the caller, with an empty list.
            e.printStackTrace();
            Intent failed = new Intent("response_get_friendlist_sub_list");
            failed.putExtra("subList", new ArrayList<SubGroupBean>());
            lbm.sendBroadcast(failed);
        }
    }
}
