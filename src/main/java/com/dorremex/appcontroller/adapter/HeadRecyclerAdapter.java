package com.dorremex.appcontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter<RecyclerView.ViewHolder> commitAdapter;

    private View headView;
    /**
     * Must differ from every view type the wrapped adapter returns, or its rows would get header
     * holders.
     */
    private int HEAD_TYPE = 10000;

    public HeadRecyclerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> commitAdapter) {
        this.commitAdapter = commitAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new RecyclerView.ViewHolder(headView) {
            };
        } else {
            return commitAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view arrives ready-made, so its holder is never bound.
        if (headView == null || position != 0) {
            commitAdapter.onBindViewHolder(holder, getCommitPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == 0) {
            return HEAD_TYPE;
        } else {
            return commitAdapter.getItemViewType(getCommitPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        return headView == null ? commitAdapter.getItemCount() : commitAdapter.getItemCount() + 1;
    }


    public void replaceHeadView(View view) {
        headView = view;
        // A full refresh is needed because adding or removing the header shifts every position.
        notifyDataSetChanged();
    }

    private int getCommitPosition(int position) {
        // With a header, adapter position 1 maps to wrapped position 0.
        return headView != null ? position - 1 : position;
    }
}
