/*
 * Shows a modal dropdown list of photo albums, one row per PhotoDirectory with cover thumbnail,
 * name and photo count, and a tick on the row at the selected index. Rows come from addData, which
 * appends to the adapter's list. Callers read a tapped row back with getItem and move the tick
 * with setSelectedIndex; covers are loaded through PhotoLoader.displayLocal.
 */
package com.dorremex.appcontroller.view.PickPhoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.view.PickPhoto.model.PhotoDirectory;
import com.dorremex.appcontroller.view.PickPhoto.util.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表弹窗：每行封面、相册名、张数，当前相册打勾
 */
public class AlbumPopupWindow extends ListPopupWindow {

    /**
     * Kept so the inner adapter can inflate row layouts.
     */
    private Context context;
    private AlbumAdapter adapter;

    public AlbumPopupWindow(Context context) {
        super(context);
        this.context = context;
        adapter = new AlbumAdapter();
        setAdapter(adapter);
        setModal(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 最多占屏幕高度的 6 成
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each album twice; a null
     * list adds nothing but still refreshes the rows.
     */
    public void addData(List<PhotoDirectory> directories) {
        if (directories != null) {
            adapter.directories.addAll(directories);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads straight from the adapter's list, so a position outside 0..count-1 throws
     * IndexOutOfBoundsException.
     */
    public PhotoDirectory getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * No range check: an index with no matching row just leaves every tick hidden.
     */
    public void setSelectedIndex(int selectedIndex) {
        adapter.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends BaseAdapter {
        private final List<PhotoDirectory> directories = new ArrayList<>();
        /**
         * Starts at 0, so the first album is ticked until setSelectedIndex is called.
         */
        private int selectedIndex = 0;

        @Override
        public int getCount() {
            return directories.size();
        }

        @Override
        public PhotoDirectory getItem(int position) {
            return directories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; every view in the row is set again below so nothing
            // from the previous row's data remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_photo_album, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.pick_photo_album_cover);
            TextView name = (TextView) convertView.findViewById(R.id.pick_photo_album_name);
            TextView count = (TextView) convertView.findViewById(R.id.pick_photo_album_count);
            ImageView indicator = (ImageView) convertView.findViewById(R.id.pick_photo_album_indicator);
            PhotoDirectory directory = getItem(position);
            name.setText(directory.getName());
            // e.g. an album with 12 photos shows "12张".
            count.setText(directory.getPhotos().size() + "张");
            // INVISIBLE rather than GONE keeps the indicator's space in the row layout when it is
            // hidden.
            indicator.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            PhotoLoader.displayLocal(cover, directory.getCoverPath());
            return convertView;
        }
    }
}
