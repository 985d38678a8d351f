/*
 * Binds quotation catalogue entries to list rows with an icon, the catalogue name, a
 * classification and an optional "updated at" label. Rows are recycled through a ViewHolder kept
 * as the view's tag. The list is held by reference from the caller, so the caller's edits appear
 * only after notifyDataSetChanged.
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
import com.dorremex.templib.bean.DiscoveryQuotationBean;
import com.norrotor.postbar.R;

import java.util.List;

/**
 * 行情目录列表适配器：图标、名称、分类和最近更新时间。列表由调用方持有。
 */
public class QuotationAdapter extends BaseAdapter {

    private List<DiscoveryQuotationBean> mData;

    public QuotationAdapter(List<DiscoveryQuotationBean> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so an adapter created before the data arrives shows
        // nothing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DiscoveryQuotationBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and attaches a holder only when no recycled row is given; reused rows read the
        // cached holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.postbar_item_discovery_quotation, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscoveryQuotationBean bean = getItem(position);
        holder.tvTitle.setText(bean.getCatalogName());
        holder.tvClassify.setText(StringUtil.removeEmpty(bean.getClassify()));
        // lastUpdate 为 0 表示未更新过
        holder.tvTime.setText(bean.getLastUpdate() > 0
                ? "更新于 " + TimeUtils.milliseconds2String(bean.getLastUpdate(), TimeUtils.DEFAULT_SDF3) : "");
        // The time label above is always written, with an empty string when lastUpdate is not
        // positive, so a recycled row never keeps the previous item's text. The icon is loaded for
        // every row, with the extra argument passed as it stands.
        ImageLoaderHelper.display(bean.getImgPath(), holder.ivPic, 11);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvClassify;
        TextView tvTime;

        ViewHolder(View v) {
            ivPic = (ImageView) v.findViewById(R.id.iv_pic);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvClassify = (TextView) v.findViewById(R.id.tv_classify);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
