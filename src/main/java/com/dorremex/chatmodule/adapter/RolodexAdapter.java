/*
 * Adapter for the friend list that shows each customer's name, company, alias and head image. A
 * letter header sits above the first row of each letter group. Through SectionIndexer, a row's
 * section is the upper-cased first character of its sort letters, and getView shows the header
 * only when getPositionForSection maps that section back to the same row. Only the first row with
 * a given letter gets a header, so the list needs to be sorted by sort letters for each group to
 * sit under its header. The list is held without copying and replaced by updateView.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.YLCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹好友列表（已按拼音排序），每组第一行显示分组字母
 */
public class RolodexAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Never null: both the constructor and updateView turn null into an empty list.
     */
    private List<YLCustomer> list;

    public RolodexAdapter(Context context, List<YLCustomer> list) {
        this.mContext = context;
        this.list = list == null ? new ArrayList<YLCustomer>() : list;
    }

    /**
     * 换成新的列表（不复制）并刷新
     */
    public void updateView(List<YLCustomer> list) {
        this.list = list == null ? new ArrayList<YLCustomer>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YLCustomer getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_fans_member, parent, false);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.company = (TextView) convertView.findViewById(R.id.company);
            viewHolder.alias = (TextView) convertView.findViewById(R.id.cum_level);
            viewHolder.head = (RoundImageView) convertView.findViewById(R.id.fans_img);
            viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.guanzhu_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        YLCustomer customer = getItem(position);

        // 每个字母分组的第一行显示字母
        int section = getSectionForPosition(position);
        // Rows without sort letters get -1 and never show a header. For example, with rows "A",
        // "a", "B", row 1's section 'A' maps back to position 0, so only rows 0 and 2 show
        // headers.
        if (section != -1 && position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            // The header shows the whole sortLetters string, while grouping uses only its
            // upper-cased first character.
            viewHolder.catalog.setText(customer.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.name.setText(customer.getCustomerName());
        viewHolder.company.setText(customer.getCompanyName());
        viewHolder.alias.setText(customer.getAliasName());
        // The check box and status icon are hidden on every bind, recycled rows included.
        viewHolder.select.setVisibility(View.GONE);
        viewHolder.status.setVisibility(View.GONE);
        ImageLoaderHelper.displayHeadImage(customer.getImgUrl(), viewHolder.head);
        return convertView;
    }

    /**
     * 该行排序字母的第一个字符；没有排序字母时返回-1
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        if (TextUtils.isEmpty(letters)) {
            return -1;
        }
        // The section is the character's code; for example, "b…" gives 'B', which is 66.
        return letters.toUpperCase().charAt(0);
    }

    /**
     * 第一个以该字母开头的行，没有时返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top where the first match wins, so each getView call can walk the
        // whole list.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; sections are reached only through the two lookup methods
        // above.
        return null;
    }

    private static class ViewHolder {
        TextView catalog;
        TextView name;
        TextView company;
        TextView alias;
        RoundImageView head;
        CheckBox select;
        ImageView status;
    }
}
