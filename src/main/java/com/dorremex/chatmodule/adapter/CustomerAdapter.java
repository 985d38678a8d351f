/*
 * Shows a list of YLCustomer entries as rows with the customer name and a loaded head image. The
 * adapter keeps the caller's list reference rather than a copy, so count, items and ids follow
 * that list, and ids are simply positions.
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
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.YLCustomer;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private List<YLCustomer> mMemList;
    private Context mContext;

    public CustomerAdapter(Context ctx, List<YLCustomer> memList) {
        mContext = ctx;
        mMemList = memList;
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
        CustomerViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply without the view being added twice.
            view = inflater.inflate(R.layout.message_item_customer, viewGroup, false);

            viewHolder = new CustomerViewHolder();
            viewHolder.textViewName = (TextView) view.findViewById(R.id.member_name);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.member_headimg);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CustomerViewHolder) view.getTag();
        }

        YLCustomer memEntity = mMemList.get(i);
        // A null entry skips binding, leaving whatever a recycled row last showed.
        if (memEntity != null) {
            viewHolder.textViewName.setText(memEntity.getCustomerName());
            // 加载图片，通过接口
            if (!StringUtil.isEmpty(memEntity.getImgUrl())) {
                // The tag is set only for a non-empty URL; an empty URL leaves the tag from an
                // earlier binding on a recycled view.
                viewHolder.imageView.setTag(memEntity.getImgUrl());
            }

            ImageLoaderHelper.displayHeadImage(memEntity.getImgUrl(), viewHolder.imageView);

            // Reapplied on each bind of a non-null entry.
            view.setBackgroundResource(R.color.white);
        }

        return view;
    }

    private static class CustomerViewHolder {
        ImageView imageView;
        TextView textViewName;
    }
}
