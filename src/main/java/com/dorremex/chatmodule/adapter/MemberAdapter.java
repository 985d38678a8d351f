/*
 * Shows room members with name, alias, company, head image and an online or offline label. Online
 * state comes from a set of member ids checked against each member's id at bind time, so changes
 * to the caller's set or list show after the list is refreshed. Both collections are held by
 * reference and must not be null.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.SimpleUserInfo;

import java.util.List;
import java.util.Set;

public class MemberAdapter extends BaseAdapter {
    private List<SimpleUserInfo> mMemList;
    /**
     * Ids of members counted as online; a row is online when this set contains the member's id.
     */
    private Set<String> onlineMember;
    private Context mContext;

    public MemberAdapter(Context ctx, List<SimpleUserInfo> memList, Set<String> onlineMember) {
        mContext = ctx;
        mMemList = memList;
        this.onlineMember = onlineMember;
    }

    @Override
    public int getCount() {
        return mMemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MemberViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.message_item_room_member, viewGroup, false);

            viewHolder = new MemberViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.member_name);
            viewHolder.aliasView = (TextView) view.findViewById(R.id.cum_level);
            viewHolder.companyView = (TextView) view.findViewById(R.id.company);
            viewHolder.headView = (ImageView) view.findViewById(R.id.fans_img);
            viewHolder.dualView = (ImageView) view.findViewById(R.id.guanzhu_status);
            viewHolder.status = (TextView) view.findViewById(R.id.tv_status);

            view.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) view.getTag();
        }

        SimpleUserInfo memEntity = mMemList.get(i);
        // A null entry skips binding, leaving the recycled row's previous content in place.
        if (memEntity != null) {
            viewHolder.nameView.setText(memEntity.name);
            viewHolder.aliasView.setText(memEntity.aliasName);
            viewHolder.companyView.setText(memEntity.companyName);

            // 加载图片，通过接口
            ImageLoaderHelper.displayHeadImage(memEntity.imageUrl, viewHolder.headView);
            // Hidden on every bind, so this image never shows in these rows.
            viewHolder.dualView.setVisibility(View.GONE);
            // Both branches set text and colour, so a recycled row never keeps the previous
            // member's status: green "online" when the id is present, red "offline" otherwise.
            if (onlineMember.contains(memEntity.id)) {
                viewHolder.status.setText(R.string.online);
                viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.google_green));
            } else {
                viewHolder.status.setText(R.string.offline);
                viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.google_red));
            }
        }

        return view;
    }

    private static class MemberViewHolder {
        ImageView headView;
        ImageView dualView;
        TextView nameView;
        TextView aliasView;
        TextView companyView;
        TextView status;
    }
}
