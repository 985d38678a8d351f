/*
 * Fills one page of an emoticon grid: each cell shows an image from the name-to-drawable map that
 * EmoticonUtil returns for the given set, in map order, and one extra last cell shows the delete
 * key. getItem gives the emoticon name for a cell and null for the delete key, so a click handler
 * can tell them apart.
 */
package com.dravolin.expressionselector.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravolin.expressionselector.R;
import com.dravolin.expressionselector.emotionsource.BaseEmoticon;
import com.dravolin.expressionselector.emotionsource.EmoticonUtil;

/**
 * 一页表情格子：依次为该页的表情，最后一格是删除键
 */
public class ExpressionPlanGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayMap<String, Integer> emotionData;
    private int itemWidth;

    public ExpressionPlanGridViewAdapter(Context context, BaseEmoticon emoticon, int itemWidth) {
        this.context = context;
        ArrayMap<String, Integer> data = EmoticonUtil.getEmotionData(emoticon);
        // A null map is replaced by an empty one, leaving a grid with only the delete key.
        this.emotionData = data == null ? new ArrayMap<String, Integer>() : data;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // 多一格删除键
        return emotionData.size() + 1;
    }

    /**
     * 表情名称；删除键返回null
     */
    @Override
    public String getItem(int position) {
        if (position >= emotionData.size()) {
            return null;
        }
        return emotionData.keyAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A recycled cell is reused only when it is an ImageView, so a foreign view is never cast;
        // new cells get a square itemWidth layout.
        if (convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        if (position == getCount() - 1) {
            iv.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            iv.setImageResource(emotionData.valueAt(position));
        }
        return iv;
    }
}
