/*
 * Drives the horizontal category bar. Each ImageModel supplies an icon, and its isSelected flag
 * picks one of two background colours. A click looks up the holder's current position, calls
 * select to flag that model and clear every other one, rebinds the whole list, and then passes the
 * position and the model list to the listener. The models belong to the caller's list and are
 * changed in place, so the caller can read the selection from its own list.
 */
package com.dorremex.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorremex.keyboard.R;
import com.dorremex.keyboard.model.ImageModel;

import java.util.List;

/**
 * 表情面板底部的表情类别栏，同一时间只有一项选中
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.ViewHolder> {
    /**
     * Opaque ARGB background colours for an unselected and a selected category.
     */
    private static final int COLOR_NORMAL = 0xFFF5F5F5;
    private static final int COLOR_SELECTED = 0xFFE0E0E0;

    private Context context;
    private List<ImageModel> datas;
    private OnClickItemListener onClickItemListener;

    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    /**
     * 选中某一项，其余取消
     */
    public void select(int position) {
        for (int i = 0; i < datas.size(); i++) {
            // Every model is rewritten, so at most one stays selected. A position outside the list
            // clears them all.
            datas.get(i).isSelected = (i == position);
        }
        // The previously selected row is not tracked, so every row is rebound to repaint both the
        // old and the new background.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.keyboard_horizontal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageModel model = datas.get(position);
        holder.imageBtn.setImageDrawable(model.icon);
        holder.itemView.setBackgroundColor(model.isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        // The click handler reads the position when the click happens, not the bind-time position,
        // which may be stale after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, so the click is
                // ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener sees the new
                // isSelected flags in datas.
                select(pos);
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick(v, pos, datas);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageBtn;

        ViewHolder(View itemView) {
            super(itemView);
            imageBtn = (ImageView) itemView.findViewById(R.id.image_btn);
        }
    }

    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);
    }
}
