/*
 * Feeds a sticky-header grid from a list of image entries. Each entry becomes one square,
 * center-cropped image loaded from its big-image address. The entry's id serves as its header id
 * and its name as the header text. A null list becomes an empty list.
 */
package com.welvano.bsnhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.CompanyImage;
import com.dorremex.templib.utils.PublicUtils;
import com.welvano.bsnhelper.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业图库：每张图一格（正方形），按图片分类（UrlsEntity 的 id / name）分组显示组标题
 */
public class CompanyGalleryAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    private List<CompanyImage.UrlsEntity> mList;

    public CompanyGalleryAdapter(Context context, List<CompanyImage.UrlsEntity> list) {
        mContext = context;
        // The caller's list itself is held, not copied, so changes to it show after
        // notifyDataSetChanged.
        mList = list == null ? new ArrayList<CompanyImage.UrlsEntity>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CompanyImage.UrlsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView is reused; any other recycled view is replaced by a new square cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new SquareImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        // Runs on every bind, so a recycled cell starts loading the new entry's image.
        ImageLoaderHelper.display(HttpInterface.Attach.PIC_ATTACH, getItem(position).getBig(), imageView, 0);
        return imageView;
    }

    @Override
    public long getHeaderId(int position) {
        // Entries with the same id get the same header id; getHeaderView then takes the text from
        // the entry at the same position.
        return getItem(position).getId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = PublicUtils.dp2px(mContext, 10);
            // Vertical padding is half the horizontal 10 dp, using integer division.
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setTextSize(15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        String name = getItem(position).getName();
        // A null name shows an empty header instead of the text "null".
        tv.setText(name == null ? "" : name);
        return tv;
    }

    /**
     * 高度等于宽度的图片格
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures with the width spec on both axes, then forces the height to the measured
            // width: a 120 px column gives a 120×120 cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
