/*
 * Lists sub-groups as plain text rows reading the group name followed by its user count, for
 * example a group "Work" with 3 users shows "Work(3)". Each row is a freshly built TextView; the
 * list passed in is held by reference.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.templib.bean.SubGroupBean;
import com.dorremex.templib.utils.PublicUtils;

import java.util.List;

public class FriendshipSubAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubGroupBean> mFriendshipSubList;

    public FriendshipSubAdapter(Context context, List<SubGroupBean> friendshipSubList) {
        mContext = context;
        mFriendshipSubList = friendshipSubList;
    }

    @Override
    public int getCount() {
        return mFriendshipSubList.size();
    }

    @Override
    public SubGroupBean getItem(int position) {
        return mFriendshipSubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call creates and styles a new TextView.
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setHeight(PublicUtils.dp2px(mContext, 50));
        // Horizontal padding is 16dp converted to pixels, while the vertical 8 is passed as raw
        // pixels.
        tv.setPadding(PublicUtils.dp2px(mContext, 16), 8, PublicUtils.dp2px(mContext, 16), 8);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setText(getItem(position).getGroupName() + "(" + getItem(position).getUserList().size() + ")");
        // The single-argument setTextSize uses scaled pixels, so this is 18sp.
        tv.setTextSize(18);
        return tv;
    }
}
