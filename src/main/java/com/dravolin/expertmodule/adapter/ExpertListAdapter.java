/*
 * Shows a list of experts, each in a user-info item view built in code, with head image, name,
 * level, introduction and how many people have met the expert. Items come from the base adapter
 * through getItemBean, and this class only creates and fills the row views.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.model.ExpertModel;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

import java.util.List;

public class ExpertListAdapter extends BaseRecyclerAdapter<ExpertModel, RecyclerView.ViewHolder> {

    public ExpertListAdapter(Context context) {
        super(context);
    }

    public ExpertListAdapter(Context context, List<ExpertModel> data) {
        super(context, data);
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpertModel bean = getItemBean(position);
        ExpertUserInfoItemView view;
        // Rows that were not built as the item view are left unbound.
        if (holder.itemView instanceof ExpertUserInfoItemView) {
            view = (ExpertUserInfoItemView) holder.itemView;
        } else {
            view = null;
        }
        if (view != null) {
            ImageLoaderHelper.displayHeadImage(bean.getHeadImgUrl(), view.getHeadView());
            view.setName(bean.getName());
            view.setLevelText("行家LV" + bean.getGrade());
            view.setSubText(bean.getIntroduction());
            // The meetings count gets a fixed suffix, so 12 becomes "12人见过".
            view.setContentText(bean.getMeetingsNum() + "人见过");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row setup as AppointmentListAdapter: white background, 1 dp top margin and 8 dp
        // vertical padding, converted to pixels.
        ExpertUserInfoItemView expertUserInfoItemView = new ExpertUserInfoItemView(getContext());
        expertUserInfoItemView.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, SizeUtils.dp2px(getContext(), 1), 0, 0);
        expertUserInfoItemView.setLayoutParams(params);
        expertUserInfoItemView.setPadding(0, SizeUtils.dp2px(getContext(), 8), 0,
                SizeUtils.dp2px(getContext(), 8));
        return new RecyclerView.ViewHolder(expertUserInfoItemView) {
        };
    }
}
