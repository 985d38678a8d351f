/*
 * Shows a list of AddrPosition entries as rows in an Android list view, one inflated item layout
 * per row with a title, an address and a check icon. getCount sizes the list and getView fills
 * each row from getItem, reusing recycled rows through a ViewHolder kept in the row's tag. The
 * first row's title gets a location prefix, and a row whose item reports checked shows the icon
 * and red text.
 */
package com.dorremex.locationmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.locationmodule.R;
import com.dorremex.locationmodule.bean.AddrPosition;

import java.util.List;

/**
 * 功能描述：地址列表Adapter
 */
public class MyAddressListAdapter extends BaseAdapter {

    private List<AddrPosition> mData;
    private Context mContext;

    public MyAddressListAdapter(Context context, List<AddrPosition> data) {
        mData = data;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows; getItem has no such guard, so it relies on the list view
        // only asking for positions below this count.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public AddrPosition getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows the position, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with false lets the row take the parent's layout params without
            // attaching it yet.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.location_address_item, parent, false);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 地址标题
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);//地址信息
            ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);//选中状态标识
            viewHolder = new ViewHolder(tv_name, tv_address, iv_checked);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set when it was first inflated, so the
            // lookups are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddrPosition posInfo = getItem(position);
        // Only index 0 gets the prefix: a name "Home" at position 0 shows as "[位置] Home",
        // elsewhere as "Home".
        if (position == 0) {
            viewHolder.tv_name.setText("[位置] " + posInfo.getName());
        } else {
            viewHolder.tv_name.setText(posInfo.getName());
        }
        viewHolder.tv_address.setText(posInfo.getAddress());
        // 根据选中状态设置内部TextView的颜色和是否显示打钩图标
        if (posInfo.isCheckes()) {
            // Each branch sets the icon and both colors because a recycled row keeps the previous
            // item's look.
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(BaseApplication.getResourse().getColor(R.color.title_red));
            viewHolder.tv_address.setTextColor(BaseApplication.getResourse().getColor(R.color.title_red));
        } else {
            viewHolder.iv_checked.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(BaseApplication.getResourse().getColor(R.color.text_default));
            viewHolder.tv_address.setTextColor(BaseApplication.getResourse().getColor(R.color.text_default));
        }
        return convertView;
    }

    /**
     * Holds the three child views of one row so they are looked up once per inflated row.
     */
    class ViewHolder {
        public ViewHolder(TextView tv_name, TextView tv_address, ImageView iv_checked) {
            this.tv_name = tv_name;
            this.tv_address = tv_address;
            this.iv_checked = iv_checked;
        }

        public TextView tv_name;
        public TextView tv_address;
        public ImageView iv_checked;

    }
}
