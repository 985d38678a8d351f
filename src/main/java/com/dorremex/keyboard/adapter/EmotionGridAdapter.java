/*
 * Backs one grid page of emotion icons: positions 0 to n-1 show the images for the given names,
 * and one extra final cell shows the delete icon. getCount, getItem and isDelete all work from the
 * same last index, so callers check isDelete before treating a cell as an emotion.
 */
package com.dorremex.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorremex.keyboard.R;
import com.dorremex.keyboard.utils.EmotionUtils;

import java.util.List;

/**
 * 一页表情：前面是表情，最后一格是删除键
 */
public class EmotionGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> emotionNames;
    private int emotionType;
    /**
     * Pixel height of every cell. It is applied only when a cell view is first created, and reused
     * views keep it.
     */
    private int itemHeight;

    public EmotionGridAdapter(Context context, List<String> emotionNames, int emotionType, int itemHeight) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.emotionType = emotionType;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // 多出的一格是删除键
        return emotionNames.size() + 1;
    }

    /**
     * 表情文字，删除键返回null
     */
    @Override
    public String getItem(int position) {
        // With 3 names the count is 4, so positions 0 to 2 return names and position 3, the delete
        // key, returns null.
        return isDelete(position) ? null : emotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isDelete(int position) {
        // The last position is always the delete key. With an empty name list the grid has one
        // cell, and position 0 is the delete key.
        return position == getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A convertView is reused only when it is an ImageView. Any other view is replaced by a
        // new ImageView that has the fixed cell height.
        if (convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        }
        if (isDelete(position)) {
            iv.setImageResource(R.drawable.keyboard_icon_emotion_delete);
        } else {
            int res = EmotionUtils.getImgByName(emotionType, emotionNames.get(position));
            // A negative id means the name has no image for this type. The drawable is cleared so
            // a reused cell does not keep showing an earlier emotion.
            if (res >= 0) {
                iv.setImageResource(res);
            } else {
                iv.setImageDrawable(null);
            }
        }
        return iv;
    }
}
