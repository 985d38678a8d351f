/*
 * Wraps another adapter and, while a header view is set, shows it as an extra row at position 0,
 * shifting every other row down by one before delegating to the wrapped adapter. The header row
 * uses an empty FrameLayout holder, and the current header view is moved into it at bind time.
 * This lets replaceHeadView swap the header, or clear it with null, and then refresh the whole
 * list.
 */
package com.dorremex.appcontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HeadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter<RecyclerView.ViewHolder> commitAdapter;

    private View headView;
    /**
     * View type reserved for the header row; the wrapped adapter must not return this value, or
     * its rows would be given header holders.
     */
    private int HEAD_TYPE = 10000;

    public HeadRecyclerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> commitAdapter) {
        this.commitAdapter = commitAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        } else {
            return commitAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view arrives ready-made; binding only places the current one in its holder.
        if (headView == null || position != 0) {
            // With a header, position 3 maps to wrapped position 2; without one, the position
            // passes through unchanged.
            commitAdapter.onBindViewHolder(holder, getCommitPosition(position));
        } else {
            bindHeadView((FrameLayout) holder.itemView);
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
        notifyDataSetChanged();
    }

    private void bindHeadView(FrameLayout container) {
        if (container.getChildCount() == 1 && container.getChildAt(0) == headView) {
            return;
        }
        container.removeAllViews();
        // A view can have only one parent, so the header is detached from any earlier container
        // before addView.
        if (headView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headView.getParent()).removeView(headView);
        }
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        if (lp != null) {
            // The container takes the header's width and height so the row is sized like the
            // header.
            container.setLayoutParams(new RecyclerView.LayoutParams(lp.width, lp.height));
        }
        container.addView(headView);
    }

    private int getCommitPosition(int position) {
        return headView != null ? position - 1 : position;
    }
}
