/*
 * Supplies the tag strings shown in a flow tag layout and reports which positions start selected.
 * Callers set the selected positions with setSelectList and then pass the strings to updateView,
 * whose notifyDataSetChanged makes the layout rebuild its views and ask isSelectedPosition about
 * each position.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrovo.flowtag.OnInitSelectedPosition;
import com.dorremex.companymodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位标签（FlowTagLayout）。选中哪些位置由 setSelectList 给出，FlowTagLayout 每次刷新后
 * 通过 isSelectedPosition 恢复选中状态。
 */
public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show at the next
     * refresh; it starts empty, so getCount is 0 before updateView.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * 选中的标签位置；null 表示一个都没选
     */
    private List<Integer> mSelectList;

    public TagAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置选中的位置，下次 updateView 时生效
     */
    public void setSelectList(List<Integer> selectList) {
        mSelectList = selectList;
    }

    /**
     * 换成新的标签并刷新
     */
    public void updateView(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.company_item_tag, parent, false);
        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        tv_tag.setText(getItem(position));
        return view;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // The position is boxed to an Integer, so contains matches by value; a list holding 0 and
        // 2 marks only the first and third tags.
        return mSelectList != null && mSelectList.contains(position);
    }
}
