/*
 * Adapter for the right column of a two-level tag popup; it shows the names of the sub-tags it
 * holds. updateListView replaces the whole list and refreshes the column. A null list becomes an
 * empty one both there and in the constructor, so getCount never meets null.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 两层标签弹窗右侧：左侧选中标签的子标签
 */
public class PopTowListRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null. The list is held by reference, not copied, so outside edits appear after the
     * next refresh.
     */
    private List<RelationshipInfoBean.SubTagsListEntity> rightData;

    public PopTowListRightAdapter(Context context, List<RelationshipInfoBean.SubTagsListEntity> rightData) {
        this.context = context;
        this.rightData = rightData == null ? new ArrayList<RelationshipInfoBean.SubTagsListEntity>() : rightData;
    }

    /**
     * 换成另一组子标签
     */
    public void updateListView(List<RelationshipInfoBean.SubTagsListEntity> list) {
        // notifyDataSetChanged makes the attached AdapterView query getCount and getView again for
        // the new list.
        this.rightData = list == null ? new ArrayList<RelationshipInfoBean.SubTagsListEntity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rightData.size();
    }

    @Override
    public RelationshipInfoBean.SubTagsListEntity getItem(int position) {
        return rightData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: inflate and look up the TextView once per new row, then reuse it
        // through the view's tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_relationship_top_tab_item, parent, false);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_addr.setText(getItem(position).getTagName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_addr;
    }
}
