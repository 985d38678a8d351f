/*
 * Binds a list of group members to rows showing a letter header, name, company, alias and avatar,
 * with a checkbox for single or multiple selection. getView reuses rows through ViewHolder, shows
 * the header only on the first row of each sort letter by pairing getSectionForPosition with
 * getPositionForSection, and sets each checkbox from the member's selected flag. The list is held
 * by reference, so the flags set by clicks can be read back through getDataList.
 */
package com.dorremex.chatmodule.view.AddressBooks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.view.AddressBooks.bean.GroupMemberBean;
import com.dorremex.opensdk.image.ImageLoaderHelper;

import java.util.List;

/**
 * 排序成员列表
 */

public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    private List<GroupMemberBean> list = null;
    private Context mContext;
    /**
     * Selection state for single-select mode, kept by member identity, so onClick compares
     * members, not holders.
     */
    private GroupMemberBean lastMember; //上一次被选中数据
    private ViewHolder lastSelectView; //上一次选中显示view
    private boolean isSingleSelect;  //是否为单选


    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list, boolean isSingleSelect) {
        this.mContext = mContext;
        this.list = list;
        this.isSingleSelect = isSingleSelect;
    }

    public void updateListView(List<GroupMemberBean> list) {
        this.list = list;
        notifyDataSetChanged();    //刷新页面
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }


    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberBean mContent = list.get(position);
        ViewHolder viewHolder;

        // A row is inflated only when no view is offered for reuse; otherwise the holder kept in
        // the tag supplies the child views without new lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_fans_member, null);
            viewHolder.teView = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.compnay = (TextView) convertView.findViewById(R.id.company);
            viewHolder.cum_level = (TextView) convertView.findViewById(R.id.cum_level);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
            viewHolder.fans_img = (RoundImageView) convertView.findViewById(R.id.fans_img);
            viewHolder.guanzhu_status = (ImageView) convertView.findViewById(R.id.guanzhu_status);
            viewHolder.item_group = (LinearLayout) convertView.findViewById(R.id.ll_ll_item_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GroupMemberBean chatMember = (GroupMemberBean) getItem(position);
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 则认为是第一次出现  2分组用
        if (position == getPositionForSection(section)) {
            // Example: with sort letters A, A, B, rows 0 and 2 show the header and row 1 hides it.
            // The lookup compares the upper-cased letter with the raw char, so headers appear only
            // where sort letters are stored in upper case.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
        } else {
            // Hiding must be explicit, since a reused row may still show the header of the row it
            // came from.
            viewHolder.catalog.setVisibility(View.GONE);
        }
        final ViewHolder finalViewHolder = viewHolder;
        // The checkbox does not take clicks itself, so the row listener below is the one place
        // that flips the box and the member's selected flag together.
        finalViewHolder.select.setClickable(false);
        // A fresh listener is set on each bind, so a reused row always acts on the member it now
        // shows and not the one captured earlier.
        finalViewHolder.item_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否单选
                if (isSingleSelect) {
                    if (lastMember == null) {  //第一次选择
                        finalViewHolder.select.setChecked(true);
                        chatMember.selected = true;
                        lastMember = chatMember;
                        lastSelectView = finalViewHolder;
                    } else if (lastMember == chatMember) {  //已选择
                        // Clicking the selected member again clears the selection and leaves
                        // nothing chosen.
                        finalViewHolder.select.setChecked(false);
                        chatMember.selected = false;
                        lastSelectView = null;
                        lastMember = null;
                    } else {
                        // The previous row may be off screen or recycled, so its flag is cleared
                        // on the data, and notifyDataSetChanged lets getView redraw its checkbox
                        // from that flag.
                        lastMember.selected = false;     //最后一次与当前选择的不一致，改变被选的item的数据状态
                        finalViewHolder.select.setChecked(true);
                        chatMember.selected = true;
                        lastSelectView = finalViewHolder;
                        lastMember = chatMember;
                        notifyDataSetChanged();
                    }
                } else {
                    // Multi-select inverts both the visible box and the flag on each click; no
                    // other row is touched.
                    finalViewHolder.select.setChecked(!finalViewHolder.select.isChecked());
                    chatMember.selected = !chatMember.selected;

                }

            }
        });

        if (chatMember.selected) {  //每次都赋值，防止重用时导致数据显示错乱
            viewHolder.select.setChecked(true);
        }else {
            viewHolder.select.setChecked(false);
        }
        viewHolder.select.setVisibility(View.VISIBLE);
        viewHolder.teView.setText(chatMember.getName());
        viewHolder.compnay.setText(chatMember.getCompany());
        viewHolder.cum_level.setText(chatMember.getAliasName());
        viewHolder.guanzhu_status.setVisibility(View.GONE);

        ImageLoaderHelper.displayHeadImage(chatMember.getImgUrl(), viewHolder.fans_img);
        return convertView;

    }

    final static class ViewHolder {
        TextView compnay;  //公司
        LinearLayout item_group;//整个item
        TextView teView;        //名字
        ImageView guanzhu_status;//标签
        TextView catalog;       //分组标题
        CheckBox select;        //是否选中
        RoundImageView fans_img;
        TextView cum_level;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The case is left as stored, and an empty sort string makes charAt throw.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的Char位置
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, run once per bound row, that returns the first index whose
        // upper-cased sort letter equals the section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();//定向排序
            char firstChar = sortStr.toUpperCase().charAt(0);//定向排序
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Example: " bob" gives "B", while a name starting with a digit or a Chinese character
        // gives "#". An empty or all-space string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section array is offered, so sections exist only as the char codes used by the two
        // methods above.
        return null;
    }

    public List<GroupMemberBean> getDataList() {
        return list;
    }
}
