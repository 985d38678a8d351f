/*
 * Adapter for a category list in which the row at mIndex is drawn highlighted, with a white
 * background and red text, and the others in grey. setIndex moves the highlight. updateView swaps
 * the data and moves the highlight back to the first row. Both refresh the list.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.companymodule.R;
import com.dorremex.templib.bean.AliasModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位分类列表（选择职位弹窗左侧）。当前选中的分类白底红字，其余灰底。
 */
public class AliasDirectoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null; held by reference, not copied.
     */
    private List<AliasModel> mData;
    /**
     * 选中的分类位置，默认第一个
     */
    private int mIndex = 0;

    public AliasDirectoryAdapter(Context context, List<AliasModel> data) {
        mContext = context;
        mData = data == null ? new ArrayList<AliasModel>() : data;
    }

    /**
     * 设置选中的分类
     */
    public void setIndex(int index) {
        // No bounds check: an index outside 0 to getCount() - 1 leaves every row grey.
        mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 换成新的分类列表，选中回到第一个
     */
    public void updateView(List<AliasModel> data) {
        mData = data == null ? new ArrayList<AliasModel>() : data;
        // Reset because the old index may not exist in the new list or may point to a different
        // category.
        mIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AliasModel getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item_alias_directory, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AliasModel model = getItem(position);
        // A null entry shows an empty name instead of failing.
        holder.tv_name.setText(model == null ? "" : model.getAliasName());
        // 复用的行要同时重设背景和文字颜色
        if (position == mIndex) {
            // Both branches set background and text color, so a recycled row never keeps the
            // highlight it had before.
            convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.title_red));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background_grey));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.words_grey));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
