// Stand-in for com.yanzhenjie:recyclerview-swipe's SwipeMenuAdapter (1.0.x API), which the served
// 1.1.4 AAR no longer has. In 1.1.4 SwipeMenuRecyclerView.setAdapter wraps any adapter and puts
// each row into a SwipeMenuLayout itself, so this adapter only builds the content rows.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows are built from a content view; the swipe menu is added around it by
 * SwipeMenuRecyclerView.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        return onCompatCreateViewHolder(contentView, viewType);
    }

    /**
     * Creates the row's own view (without the menu).
     */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /**
     * Creates the holder for the row's own view.
     */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);
}
