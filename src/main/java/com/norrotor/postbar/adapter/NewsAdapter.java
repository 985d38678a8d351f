/*
 * Binds a list of news items to list rows, each showing a title, a source, a formatted creation
 * time and at most one thumbnail. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag, so the view lookups run only when a row is first inflated. The adapter keeps the
 * caller's list reference rather than a copy, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.norrotor.postbar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.DiscoveryNewListBean;
import com.norrotor.postbar.R;

import java.util.List;

/**
 * 文章列表适配器：标题、来源、时间和缩略图（第一张）。列表由调用方持有，改动后 notifyDataSetChanged。
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Shared with the caller and may be null; a null list makes getCount report zero rows.
     */
    private List<DiscoveryNewListBean> mData;

    public NewsAdapter(List<DiscoveryNewListBean> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DiscoveryNewListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored as the tag; reused rows take the cached holder instead of searching the
        // layout again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.postbar_item_discovery_news, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscoveryNewListBean bean = getItem(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvFrom.setText(StringUtil.removeEmpty(bean.getNewsSrc()));
        holder.tvTime.setText(TimeUtils.milliseconds2String(bean.getCreatedAt(), TimeUtils.DEFAULT_SDF3));
        // 多张缩略图以逗号分隔，只显示第一张
        String thumb = bean.getThumbnails();
        // Both branches set the visibility because a recycled row may still be GONE from an
        // earlier item with no thumbnail.
        if (StringUtil.isEmpty(thumb)) {
            holder.ivPic.setVisibility(View.GONE);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            // For "a.jpg,b.jpg" the split gives ["a.jpg", "b.jpg"], and only "a.jpg" is loaded; a
            // value with no comma loads as a whole.
            ImageLoaderHelper.displayYueNineAndPostImage(thumb.split(",")[0], holder.ivPic);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvFrom;
        TextView tvTime;
        ImageView ivPic;

        ViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvFrom = (TextView) v.findViewById(R.id.tv_from);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            ivPic = (ImageView) v.findViewById(R.id.iv_pic);
        }
    }
}
