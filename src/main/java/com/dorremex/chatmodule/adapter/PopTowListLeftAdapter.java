/*
 * Shows a list of sub-tag names where at most one row is selected and drawn grey. Selection is
 * held in two places that setClick keeps in step: the click flag on each entity and the lastClick
 * index. updateListView takes a new list and rebuilds lastClick from the first flagged entity.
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

public class PopTowListLeftAdapter extends MBaseAdapter<RelationshipInfoBean.SubTagsListEntity> {

    private Context context;
    private List<RelationshipInfoBean.SubTagsListEntity> leftData;
    private LayoutInflater mInflate;

    public PopTowListLeftAdapter(Context context, List<RelationshipInfoBean.SubTagsListEntity> leftData) {
        super(context, leftData);
        this.context = context;
        this.leftData = leftData;
        // Kept for inflating rows in getView.
        mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ViewHolder {
        TextView tv_addr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflate.inflate(R.layout.message_relationship_top_tab_item, null);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RelationshipInfoBean.SubTagsListEntity model = getItem(position);

        // Both branches set a colour so a recycled row never keeps the previous selection look.
        if (model.isClick()) {
            convertView.setBackgroundColor(0xFFF5F5F5);
        } else {
            convertView.setBackgroundColor(0xFFFFFFFF);
        }
        viewHolder.tv_addr.setText(model.getTagName());
        return convertView;
    }

    /**
     * Marks no selection, both as a setClick argument and as the stored lastClick value.
     */
    public static final int DEFAULT = -1;
    private int lastClick = DEFAULT;

    /**
     * Moves the selection and refreshes. For example with lastClick 2, setClick(5) clears item 2,
     * flags item 5 and stores 5; setClick(DEFAULT) then clears item 5. Repeating the same position
     * changes no flag but still refreshes; DEFAULT with nothing selected returns without a
     * refresh.
     */
    public void setClick(int position) {
        if (position == DEFAULT && lastClick == DEFAULT) {
            return; //都未选中，不刷新
        }
        if (position == DEFAULT) {
            getItem(lastClick).setClick(false);
        } else {
            if (lastClick != DEFAULT && lastClick != position) {
                getItem(lastClick).setClick(false);
                getItem(position).setClick(true);
            } else if (position != DEFAULT && lastClick == DEFAULT) {
                getItem(position).setClick(true);
            }
        }
        lastClick = position;
        notifyDataSetChanged();
    }

    /**
     * lastClick is reset before the scan so an index from the old list is never kept; it ends as
     * the first entity whose flag is set, or DEFAULT if none is.
     */
    public void updateListView(List<RelationshipInfoBean.SubTagsListEntity> list) {
        this.leftData = list;
        lastClick = DEFAULT;
        updateView(list);
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isClick()) {
                lastClick = i;
                break;
            }
        }
    }
}
