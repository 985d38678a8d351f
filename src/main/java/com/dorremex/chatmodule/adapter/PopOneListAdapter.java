/*
 * List adapter for a single-level tag popup that puts each sub-tag's name into one cell. It takes
 * the data list, getContext and getItem from the MBaseAdapter base.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import blq.ssnb.madapter.adapter.MBaseAdapter;

import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.List;

/**
 * 单层标签弹窗中的标签格子
 */
public class PopOneListAdapter extends MBaseAdapter<RelationshipInfoBean.SubTagsListEntity> {

    public PopOneListAdapter(Context context, List<RelationshipInfoBean.SubTagsListEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered and caches the TextView in a ViewHolder
        // stored as the view's tag, so reused cells skip findViewById.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_relationship_top_tab_item, parent, false);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled cell never keeps an earlier tag's name.
        viewHolder.tv_addr.setText(getItem(position).getTagName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_addr;
    }
}
