/*
 * Backs a swipe-menu list of the expert's common addresses. The swipe library creates row content
 * through onCreateContentView and wraps it with onCompatCreateViewHolder. Binding fills in the
 * address text and, if a listener was set, reports taps by adapter position. The add, update and
 * remove methods change the backing list and send the matching RecyclerView notification.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressListAdapter extends SwipeMenuAdapter<com.dravolin.expertmodule.adapter.CommonAddressListAdapter.MyViewHolder> {

    private List<ExpertAddrListModel> items;
    private Context context;
    private CommonAddressListAdapter.OnItemClickListener onItemClickListener;

    public CommonAddressListAdapter(Context context) {
        this(context, null);
    }


    public CommonAddressListAdapter(Context context, List<ExpertAddrListModel> item) {
        this.context = context;
        // A supplied list is stored as is, not copied, so changes made here show up in the
        // caller's list.
        this.items = (item == null ? new ArrayList<ExpertAddrListModel>() : item);
    }

    public void addItem(ExpertAddrListModel bean) {
        // Single-item adds go to the top of the list.
        addItem(0, bean);
    }

    public void addItem(int index, ExpertAddrListModel bean) {
        // Null beans are ignored. An out-of-range index throws from List.add.
        if (bean != null) {
            items.add(index, bean);
            notifyItemInserted(index);
        }
    }

    public void update(List<ExpertAddrListModel> bean) {
        // Null input leaves the list empty and still refreshes the view.
        items.clear();
        if (bean != null) {
            items.addAll(bean);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }


    public ExpertAddrListModel getItemBean(int position) {
        return items.get(position);
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context)
                .inflate(R.layout.expert_item_common_address, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View contentView, int viewType) {
        return new MyViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tvCommonAddr.setText(items.get(position).getAddress());

        // The listener is checked at bind time, so setting it later only affects rows bound
        // afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    // The adapter position is read at tap time, so it stays correct after inserts
                    // and removals above the row.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommonAddr;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvCommonAddr = (TextView) itemView.findViewById(R.id.tv_common_address);
        }

    }
}
