/*
 * Keeps its own copy of the items for a RecyclerView adapter and puts click and long-click
 * callbacks on every bound row before the subclass binds it. The constructor and update copy the
 * incoming list, so later changes to the caller's list are not seen, while getData returns the
 * internal list itself. Every mutation ends in notifyDataSetChanged, so all rows are rebound.
 */
package com.dorremex.appcontroller.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存数据列表，提供条目点击/长按回调。
 * 子类实现 onCreateViewHolder 和 mBindViewHolder。
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(View view, int position);
    }

    private Context mContext;
    /**
     * The list is final and never reassigned; every mutator works in place, so a list obtained
     * from getData keeps showing the live content.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public abstract void mBindViewHolder(VH holder, int position);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Set before mBindViewHolder, so a subclass that sets its own item listener keeps it.
        // The position is read at click time; inside a wrapper adapter it is the wrapper's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time and can be -1 (NO_POSITION) while
                    // the row is being removed or the data changed since layout; it is passed on
                    // as is.
                    mOnItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClickListener(v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it. With no
                    // listener the press is left unconsumed.
                    return true;
                }
                return false;
            }
        });
        mBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 超出范围时返回 null
     */
    public T getItemBean(int position) {
        // Out-of-range positions, such as -1 from getAdapterPosition, give null here instead of
        // throwing.
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 用新数据替换全部数据，null 即清空
     */
    public void update(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据（加载更多）
     */
    public void addItems(List<T> data) {
        // A null or empty list returns before notifying, so no rebind happens.
        if (data == null || data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        // A full refresh: subclasses may cap getItemCount or insert rows of their own.
        notifyDataSetChanged();
    }

    /**
     * 追加一条
     */
    public void addItem(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * 替换一条
     */
    public void updateItem(int position, T item) {
        // An out-of-range position is ignored without any notice; the list keeps its size.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // Rows after the removed one move up, so all bound positions are refreshed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
