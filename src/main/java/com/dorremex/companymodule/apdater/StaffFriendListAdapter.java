/*
 * Adapter for a staff member's friend list showing head image, name and an optional alias. A
 * letter header appears on each row whose sort letter differs from the row above. The header
 * decision compares only neighbours, so the list must arrive grouped by sort letter, or one letter
 * would get several headers. The data is set once in the constructor, not copied, and this class
 * has no method to replace it.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.companymodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.FriendListInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员的通讯录列表。列表须已按 StaffFriendListComparator 排好序；每组首字母的第一行上方显示该字母。
 */
public class StaffFriendListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null: the constructor turns null into an empty list.
     */
    private List<FriendListInfoBean> mData;

    public StaffFriendListAdapter(Context context, List<FriendListInfoBean> data) {
        mContext = context;
        mData = data == null ? new ArrayList<FriendListInfoBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FriendListInfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item_lv_staff_friend, parent, false);
            holder = new ViewHolder();
            holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendListInfoBean bean = getItem(position);
        // 本组第一行显示首字母
        String letter = bean.getSortLetters();
        // Compares with the previous row: letters A, A, B show headers on rows 0 and 2. A null
        // letter hides the header, and a row after a null-letter row shows its own header if it
        // has a letter.
        if (letter != null && (position == 0 || !letter.equals(getItem(position - 1).getSortLetters()))) {
            holder.tv_catalog.setText(letter);
            holder.tv_catalog.setVisibility(View.VISIBLE);
        } else {
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getRegName());
        // A missing or empty alias hides the alias view instead of showing empty text. Visibility
        // is set on every bind, so recycled rows don't keep an old alias.
        if (bean.getAliasName() != null && !bean.getAliasName().isEmpty()) {
            holder.tv_alias.setText(bean.getAliasName());
            holder.tv_alias.setVisibility(View.VISIBLE);
        } else {
            holder.tv_alias.setVisibility(View.GONE);
        }
        // Requested on every bind with this row's URL, so the image follows the bean and not the
        // recycled view.
        ImageLoaderHelper.displayHeadImage(bean.getImgUrl(), holder.riv_head);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_catalog;
        RoundImageView riv_head;
        TextView tv_name;
        TextView tv_alias;
    }
}
