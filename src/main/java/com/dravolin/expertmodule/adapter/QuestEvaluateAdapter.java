/*
 * Shows a list of EvaluateExpertModel evaluations in a RecyclerView, one row per item with avatar,
 * name, time, star rating and text. onCreateViewHolder inflates the row, wraps it in an
 * MViewHolder and sizes its RatingBar once. mBindViewHolder then fills that row from the item at
 * its position on each bind. The RatingBar height comes from a bitmap that is decoded once and
 * kept in a static field shared by every holder.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.EvaluateExpertModel;
import com.dravolin.expertmodule.R;

/**
 * 问题评价list适配器
 */
public class QuestEvaluateAdapter extends BaseRecyclerAdapter<EvaluateExpertModel, RecyclerView.ViewHolder> {

    public QuestEvaluateAdapter(Context context) {
        super(context);
    }

    /**
     * Holders that are not an MViewHolder are left unchanged, but every holder this adapter
     * creates is one. Each bind overwrites all five views, so a recycled row keeps nothing from
     * its previous item.
     */
    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MViewHolder) {
            MViewHolder mViewHolder = (MViewHolder) holder;
            EvaluateExpertModel bean = this.getItemBean(position);
            //显示头像
            ImageLoaderHelper.displayHeadImage(bean.getImgUrl(), mViewHolder.headImgView);
            //显示昵称
            mViewHolder.nameView.setText(bean.getRegName());
            //显示评价时间
            mViewHolder.evaluateTimeView.setText(TimeUtil.getMinTime4(bean.getCreatedAt()));
            //显示问题满意度
            mViewHolder.gradeView.setRating(bean.getEvaluationGrade());
            //显示评价内容
            mViewHolder.evaluateContentView.setText(bean.getEvaluation());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row takes the parent's layout params but is not added to
        // it, because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.expert_item_question_evaluate, parent, false);
        MViewHolder viewHolder = new MViewHolder(view);
        // Sizing happens here, once per created holder, so a recycled row does not redo the layout
        // change on every bind.
        viewHolder.initRatingBar(getContext());
        return viewHolder;
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {

        RoundImageView headImgView;
        TextView nameView;
        /**
         * 问题评价的时间
         */
        TextView evaluateTimeView;
        /**
         * 问题满意度
         */
        RatingBar gradeView;
        /**
         * 评价内容
         */
        TextView evaluateContentView;

        public MViewHolder(View itemView) {
            super(itemView);
            headImgView = (RoundImageView) itemView.findViewById(R.id.riv_head_view);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_view);
            evaluateTimeView = (TextView) itemView.findViewById(R.id.tv_evaluate_time);
            gradeView = (RatingBar) itemView.findViewById(R.id.rb_service_grade);
            evaluateContentView = (TextView) itemView.findViewById(R.id.tv_evaluate_content);
        }

        /**
         * Because it is static, this bitmap is shared by every MViewHolder across all adapter
         * instances and is never reset here.
         */
        private static Bitmap bmp;

        /**
         * 获取评价bmp，并且设置布局大小
         */
        private void initRatingBar(Context context) {
            int scroeHeight = 0;
            try {
                // 获得ratingbar背景图片bitmap
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.expert_icon_rating_full_small);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 获取评价的高度
            if (bmp != null) {
                scroeHeight = bmp.getHeight();
            }
            //判断评价的高度，并且设置布局大小
            if (scroeHeight != 0) {
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) gradeView.getLayoutParams();
                llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                llp.height = scroeHeight;
                gradeView.setLayoutParams(llp);
            }
        }
    }
}
