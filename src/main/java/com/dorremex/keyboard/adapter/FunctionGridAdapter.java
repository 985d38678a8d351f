/*
 * Fills one page of the function panel. Each cell inflates keyboard_funcation_item and shows the
 * bean's image resource and name. A position maps directly to an index in the list passed in.
 */
package com.dorremex.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.keyboard.R;
import com.dorremex.keyboard.model.KeyboardFunctionBean;

import java.util.List;

/**
 * 一页功能按钮（图标 + 名称）
 */
public class FunctionGridAdapter extends BaseAdapter {
    private Context context;
    private List<KeyboardFunctionBean> list;

    public FunctionGridAdapter(Context context, List<KeyboardFunctionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KeyboardFunctionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against parent without attaching it gives the item layout params suited to the
        // grid, and the GridView adds the view itself. The holder is stored in the tag so that
        // findViewById runs only for newly inflated cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.keyboard_funcation_item, parent, false);
            holder = new ViewHolder();
            holder.iv_view = (ImageView) convertView.findViewById(R.id.iv_view);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // Reused views were inflated by this adapter, so their tag holds the ViewHolder set on
            // creation.
            holder = (ViewHolder) convertView.getTag();
        }
        KeyboardFunctionBean bean = getItem(position);
        holder.iv_view.setImageResource(bean.getImgRes());
        holder.tv_name.setText(bean.getName());
        return convertView;
    }

    /**
     * Caches the icon and name views of one cell so rebinding needs no view lookups.
     */
    private static class ViewHolder {
        ImageView iv_view;
        TextView tv_name;
    }
}
