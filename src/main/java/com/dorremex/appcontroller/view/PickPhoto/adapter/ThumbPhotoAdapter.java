/*
 * Backs the picker's thumbnail grid. addData appends photos, and getView draws each one as a
 * square cell with its thumbnail, a check mark in multi-pick mode and a mask when its path is
 * selected. A click goes to onPhotoClick. In single mode that finishes the activity with the one
 * path; otherwise it toggles the path in selectedImages and then refreshes the title and the grid.
 * Selection is keyed by path string, and clearAdapter empties only the photo list, so picks
 * survive switching photo sets.
 */
package com.dorremex.appcontroller.view.PickPhoto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.PickPhoto.model.Photo;
import com.dorremex.appcontroller.view.PickPhoto.util.BitmapUtil;
import com.dorremex.appcontroller.view.PickPhoto.util.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：单选模式点图即返回；多选模式点图勾选/取消，最多 maxPickSize 张，标题显示已选数量。
 * 选中的路径跨相册保留。
 */
public class ThumbPhotoAdapter extends BaseAdapter {

    /**
     * Changed is called after every addData, after notifyDataSetChanged, even when the data passed
     * in was null.
     */
    public interface DateSetChangedListener {
        void Changed();
    }

    private Activity activity;
    private int spanCount;
    private int maxPickSize;
    private int pickMode;
    private TextView titleView;
    private boolean checkImage;

    private final List<Photo> photos = new ArrayList<>();
    /**
     * getSelectedImages returns this live list, so a caller that changes it changes the selection
     * state.
     */
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private DateSetChangedListener changedListener;

    public ThumbPhotoAdapter(Activity activity, int spanCount, int maxPickSize, int pickMode, TextView titleView) {
        this.activity = activity;
        // These fallbacks match the Builder's, so an adapter created directly still has positive
        // values and the width / spanCount division never divides by zero.
        this.spanCount = spanCount > 0 ? spanCount : PickConfig.DEFAULT_SPANCOUNT;
        this.maxPickSize = maxPickSize > 0 ? maxPickSize : PickConfig.DEFAULT_PICKSIZE;
        this.pickMode = pickMode;
        this.titleView = titleView;
        // A missing intent or bundle leaves checkImage false.
        Bundle bundle = activity.getIntent() == null ? null
                : activity.getIntent().getBundleExtra(PickConfig.EXTRA_PICK_BUNDLE);
        this.checkImage = bundle != null && bundle.getBoolean(PickConfig.EXTRA_CHECK_IMAGE, false);
    }

    public void setChangedListener(DateSetChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void addData(List<Photo> data) {
        if (data != null) {
            photos.addAll(data);
        }
        notifyDataSetChanged();
        if (changedListener != null) {
            changedListener.Changed();
        }
    }

    /**
     * Only photos are cleared; selectedImages and the title stay as they are.
     */
    public void clearAdapter() {
        photos.clear();
        notifyDataSetChanged();
    }

    /**
     * 已选图片的路径，按选择顺序
     */
    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Forcing the column count to spanCount keeps the real columns matching the square-size
        // division below.
        if (parent instanceof GridView && ((GridView) parent).getNumColumns() != spanCount) {
            ((GridView) parent).setNumColumns(spanCount);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pick_photo_thumb, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.pick_photo_thumb_img);
            holder.check = (ImageView) convertView.findViewById(R.id.pick_photo_thumb_check);
            holder.mask = convertView.findViewById(R.id.pick_photo_thumb_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 正方形格子，边长为一行宽度的 1/spanCount
        int width = parent.getWidth() > 0 ? parent.getWidth()
                : activity.getResources().getDisplayMetrics().widthPixels;
        // When the parent has no width yet, the screen width is used. With 1080 px and 3 columns
        // each cell is 360 px; with 1000 px it is 333 px, and integer division drops the leftover
        // pixel.
        int size = width / spanCount;
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        // Views inflated against the parent normally already have layout params; this covers the
        // case where they do not.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(size, size);
        }
        lp.width = size;
        lp.height = size;
        convertView.setLayoutParams(lp);

        final Photo photo = getItem(position);
        boolean selected = selectedImages.contains(photo.getPath());
        holder.check.setVisibility(pickMode == PickConfig.MODE_SINGLE_PICK ? View.GONE : View.VISIBLE);
        holder.check.setSelected(selected);
        holder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        PhotoLoader.displayLocal(holder.image, photo.getPath());
        // The listener is set again on every bind, so a recycled cell always acts on the photo it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(photo.getPath());
            }
        });
        return convertView;
    }

    private void onPhotoClick(String path) {
        if (pickMode == PickConfig.MODE_SINGLE_PICK) {
            // The corrupted-image check runs only when checkImage was requested.
            if (checkImage && BitmapUtil.checkImgCorrupted(path)) {
                ToastUtil.makeText(activity, "图片已损坏，请重新选择");
                return;
            }
            // 单选直接返回这一张
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            Intent intent = new Intent();
            intent.putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        // Deselecting is always allowed, even when the limit has been reached.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else {
            // The limit is checked before the corruption check. With maxPickSize 9 and 9 already
            // selected, a tenth tap only shows the toast and changes nothing.
            if (selectedImages.size() >= maxPickSize) {
                ToastUtil.makeText(activity, "最多只能选择" + maxPickSize + "张图片");
                return;
            }
            if (checkImage && BitmapUtil.checkImgCorrupted(path)) {
                ToastUtil.makeText(activity, "图片已损坏，请重新选择");
                return;
            }
            selectedImages.add(path);
        }
        updateTitle();
        // Redrawing updates the check marks and masks on every visible cell.
        notifyDataSetChanged();
    }

    private void updateTitle() {
        if (titleView == null) {
            return;
        }
        if (selectedImages.isEmpty()) {
            titleView.setText("选择图片");
        } else {
            // For example, 2 picks with a limit of 9 show 已选择(2/9).
            titleView.setText("已选择(" + selectedImages.size() + "/" + maxPickSize + ")");
        }
    }

    private static class ViewHolder {
        ImageView image;
        ImageView check;
        View mask;
    }
}
