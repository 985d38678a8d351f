/*
 * Lists product entries (picture, title, text, divider) in a RecyclerView, capped at ten rows,
 * with an optional delete button on each row. Data access comes from BaseRecyclerAdapter through
 * getData and getItemBean. This class supplies the row layout, the binding in mBindViewHolder and
 * the delete callback. That callback reports a row's adapter position and product id to the
 * listener set through setOnDeleteBtnClickListener.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ProductModel;
import com.norrotor.postbar.R;

import java.util.List;

public class ProductListAdapter extends BaseRecyclerAdapter<ProductModel, RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; decides whether bound rows show and wire the delete button.
     */
    private boolean isShowDeleteBtn = false;

    private OnDeleteBtnClickListener onDeleteBtnClickListener;

    public ProductListAdapter(Context context, List<ProductModel> data, boolean isShowDeleteBtn) {
        super(context, data);
        this.isShowDeleteBtn = isShowDeleteBtn;
    }

    public ProductListAdapter(Context context, boolean isShowDeleteBtn) {
        this(context, null, isShowDeleteBtn);
    }

    @Override
    public int getItemCount() {
        // Caps rows at ten: 4 items give 4 rows, while 15 items give 10 rows, and items past index
        // 9 are never bound.
        return getData().size() <= 10 ? getData().size() : 10;
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        ProductModel bean = getItemBean(position);
        vh.ivPic.setVisibility(View.VISIBLE);
        // Hides the divider under the last shown row; with 15 items that is position 9, not the
        // last data item.
        if (position == getItemCount() - 1) {
            vh.tvLine.setVisibility(View.GONE);
        } else {
            vh.tvLine.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper.displayMsgImage(bean.getImgUrl(), vh.ivPic);
        vh.tvName.setText(bean.getTitle());
        vh.tvContent.setText(bean.getContent());

        if (isShowDeleteBtn) {
            vh.deleteBtn.setVisibility(View.VISIBLE);
            vh.deleteBtn.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View view) {
                    // Reads the position at click time rather than the bound position, so the
                    // reported id matches the row even if items shifted after binding.
                    onDeleteBtnClickListener.onClick(holder.getAdapterPosition(), getItemBean(holder.getAdapterPosition()).getId());
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取视图
        View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_personal_data_product, parent, false);

        return new MyViewHolder(view);
    }

    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
        this.onDeleteBtnClickListener = onDeleteBtnClickListener;
    }

    /**
     * Receives the holder's adapter position at click time and the id from that row's
     * ProductModel.
     */
    public interface OnDeleteBtnClickListener {
        void onClick(int position, String id);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteBtn, ivPic;
        TextView tvName, tvContent, tvLine;

        private MyViewHolder(View itemView) {
            super(itemView);
            deleteBtn = itemView.findViewById(R.id.iv_delete_btn);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLine = itemView.findViewById(R.id.tv_line);
        }
    }


}
