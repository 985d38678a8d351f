/*
 * Binds each CommentModel of the message-center list into a row inflated from
 * postbar_item_my_message. Each row shows the replier's avatar, name, real-name tag and relative
 * time, the source (news or a bar) with a thumbnail, the reply text, the quoted top comment when
 * the reply has a parent, and a footer with the publisher and title. onCreateViewHolder builds a
 * MyViewHolder that looks up the child views once, and mBindViewHolder fills them for each
 * position. Clicks are forwarded to the one OnClickListener kept in a field; handlers are attached
 * only when that field is non-null at bind time, so it must be set before rows are bound.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.norrotor.postbar.R;

import java.util.List;

/**
 * 消息中心Adapter
 */

public class MyMessageListAdapter extends BaseRecyclerAdapter<CommentModel, RecyclerView.ViewHolder> {

    /**
     * Receiver of avatar, name, reply-button and footer clicks; while it is null, mBindViewHolder
     * attaches no click handlers.
     */
    private OnClickListener onClickListener;

    /**
     * Delegates to the two-argument constructor with a null list.
     */
    public MyMessageListAdapter(Context context) {
        this(context, null);
    }

    public MyMessageListAdapter(Context context, List<CommentModel> data) {
        super(context, data);
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentModel bean = getItemBean(position);
        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        MyViewHolder vh = (MyViewHolder) holder;
        //头像设置
        ImageLoaderHelper.displayHeadPortrait(bean.getHeadImage(),vh.ivHeadImg);
        //用户名设置
        vh.tvUserName.setText(bean.getUserName());
        //实名tag
        if (bean.getIsAnonymity()==1){
            // An isAnonymity of 1 hides the real-name tag; any other value shows it.
            vh.tvRealName.setVisibility(View.GONE);
        }else {
            vh.tvRealName.setVisibility(View.VISIBLE);
        }
        //回复时间
        vh.tvTime.setText(TimeUtil.passTimeBefore(bean.getCreatedAt()));
        // The type picks the source label: any type other than Post, Newpost or Video is treated
        // as news.
        String type = bean.getInfo().getType();
        String imgUrl = bean.getInfo().getThumbnails();
        // Only the first comma-separated thumbnail is used; an empty string still splits to one
        // empty element, so str[0] exists.
        String [] str = imgUrl.split(",");

        if(!"Post".equals(type) && !"Newpost".equals(type) && !"Video".equals(type)) {
            vh.tvFrom.setText("来自新闻轶事");
            // News items always use the first thumbnail, even when it is empty.
            ImageLoaderHelper.displayNetWorkImg(str[0], vh.ivPic);
        } else {
            // The tv_from_type format string is filled with the "来自贴吧" label and the bar name.
            vh.tvFrom.setText(String.format(getContext().getResources().getString(R.string.tv_from_type),
                    "来自贴吧", bean.getInfo().getBarName()));
            if (StringUtil.isEmpty(imgUrl)) {
                // A bar post with no thumbnail shows the activity's head image in the picture slot
                // instead.
                ImageLoaderHelper.displayHeadPortrait(bean.getInfo().getActivityHeadImage(),vh.ivPic);
            } else {
                ImageLoaderHelper.displayYueNineAndPostImage(str[0], vh.ivPic);
            }
        }
        //回复我的别人显示隐藏
        if (GlobalVar.getUserInfo().getRefBusinessId().equals(bean.getUserId())){
            // The reply button is hidden on the user's own comments, where the logged-in id equals
            // the comment's author id.
            vh.replyBtn.setVisibility(View.GONE);
        }else {
            vh.replyBtn.setVisibility(View.VISIBLE);
        }
        // An empty parentId means the reply has no parent comment, so only the reply itself is
        // shown and tvTopComment is hidden.
        if (StringUtil.isEmpty(bean.getParentId())) {
            if (StringUtil.isEmpty(bean.getCommentImgs())) {
                vh.tvComment.setText(String.format(getContext().getResources().getString(R.string.tv_reply_content),bean.getComment()));
            } else {
                // One "[图片]" placeholder is added per comma-separated piece; String.split drops
                // trailing empty pieces, so "a,b," gives two placeholders but "a,,b" gives three.
                String[] strImg = bean.getCommentImgs().split(",");
                StringBuilder sb = new StringBuilder();
                for (String s : strImg) {
                    sb.append("[图片]");
                }

                if (StringUtil.isEmpty(bean.getComment())) {
                    // An image-only reply fills the reply format with the placeholders alone.
                    vh.tvComment.setText(String.format(getContext().getResources().getString(R.string.tv_reply_content),sb));
                } else {
                    // When there is both text and images, the comment and the placeholders go on
                    // two lines, each prefixed with "回复：".
                    SpannableStringBuilder ssb = new SpannableStringBuilder("回复：" + bean.getComment() + "\n回复：" + sb);
                    // Colour 0 is fully transparent in ARGB, and the span covers the second "回复："
                    // label. With comment "hi" and two images, sb has length 8 and ssb has length
                    // 17, so the span is [6, 9).
                    ssb.setSpan(new ForegroundColorSpan(0), ssb.length() - sb.length() - 3, ssb.length() - sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.tvComment.setText(ssb);
                }
            }
            vh.tvTopComment.setVisibility(View.GONE);
        } else {
            // A reply with a parent shows only its text here; its own commentImgs are not rendered
            // in this branch.
            vh.tvComment.setText(String.format(getContext().getResources().getString(R.string.tv_reply_content),bean.getComment()));
            vh.tvTopComment.setVisibility(View.VISIBLE);//显示

            // The quoted top comment uses the same placeholder scheme: placeholders go on a new
            // line after its text, or stand alone when it has no text.
            if (StringUtil.isEmpty(bean.getInfo().getTopCommentImgs())) {
                vh.tvTopComment.setText(bean.getInfo().getTopComment());
            } else {
                String[] strTopImg = bean.getInfo().getTopCommentImgs().split(",");
                StringBuilder sbTop = new StringBuilder();
                for (String s : strTopImg) {
                    sbTop.append("[图片]");
                }
                if (StringUtil.isEmpty(bean.getInfo().getTopComment())) {
                    vh.tvTopComment.setText(sbTop);
                } else {
                    vh.tvTopComment.setText(bean.getInfo().getTopComment() + "\n" + sbTop);
                }
            }
        }
        //底部信息
        vh.tvPbName.setText(bean.getInfo().getActivityUserName());
        vh.tvPbTitle.setText(bean.getInfo().getTitle());
        //点击监听
        final String userId = GlobalVar.getUserInfo().getRefBusinessId();
        // Every handler captures bean, so each acts on the model bound to this row at bind time.
        if (onClickListener != null) {
            //头像点击
            vh.ivHeadImg.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    // isRealName is false only for isAnonymity 1, matching the real-name tag
                    // visibility.
                    if (bean.getIsAnonymity()==1){
                        onClickListener.onHeadClickListener(bean.getUserId(),false);
                    }else {
                        onClickListener.onHeadClickListener(bean.getUserId(),true);
                    }
                }
            });
            //用户名点击
            vh.tvUserName.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    if (bean.getIsAnonymity()==1){
                        onClickListener.onHeadClickListener(bean.getUserId(),false);
                    }else {
                        onClickListener.onHeadClickListener(bean.getUserId(),true);
                    }
                }
            });
            //回复按钮点击
            vh.replyBtn.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    // The whole model is handed over so the receiver has every field it needs to
                    // build the reply.
                    onClickListener.onReplyBtnClickListener(bean);
                }
            });
            //底部点击
            vh.llBottom.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    // A footer click passes the referenced activity id and its channel.
                    onClickListener.onBottomClickListener(bean.getInfo().getRefActivityId(),bean.getInfo().getChannel());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only to supply layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_my_message, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * This affects only rows bound after the call; rows already on screen keep the handlers they
     * had.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * These callbacks are fired by row clicks, and only on rows bound while a listener was set.
     */
    public interface OnClickListener {
        /**
         * 底部点击监听
         */
        void onBottomClickListener(String activityId,int channel);

        /**
         * 回复按钮点击监听回调
         */
        void onReplyBtnClickListener(CommentModel bean);

        /**
         * 头像点击监听回调
         */
        void onHeadClickListener(String userId,boolean isRealName);
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding does no view lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView ivHeadImg;
        private TextView tvUserName;
        private TextView tvRealName;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView replyBtn;
        private TextView tvComment;
        private TextView tvTopComment;
        private ImageView ivPic;
        private TextView tvPbName;
        private TextView tvPbTitle;
        private LinearLayout llBottom;

        private MyViewHolder(View itemView) {
            super(itemView);
            ivHeadImg = itemView.findViewById(R.id.iv_head_img);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvRealName = itemView.findViewById(R.id.tv_real_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvFrom = itemView.findViewById(R.id.tv_from);
            replyBtn = itemView.findViewById(R.id.tv_reply_btn);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvTopComment = itemView.findViewById(R.id.tv_top_comment);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvPbName = itemView.findViewById(R.id.tv_publish_name);
            tvPbTitle = itemView.findViewById(R.id.tv_publish_title);
            llBottom = itemView.findViewById(R.id.ll_bottom);
        }
    }
}
