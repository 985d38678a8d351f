/*
 * Renders each CommentModel of a post's comment list as one floor in a postbar_item_post_comments
 * row. A row holds the commenter's styled name with real-name and self tags, the avatar, the floor
 * number and time, emoji-converted text, a vertical stack of comment images, and a ReplyView of
 * nested replies. The floor number is the adapter position plus deviation, which the constructor
 * sets from whether the list belongs to a news item. Avatar and name clicks open the personal page
 * through ids stored as view tags, and image clicks open RotatePhotoActivity. The two ReplyView
 * listener fields, set through the public setters, are handed to every row's ReplyView on each
 * bind.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expressionselector.emotionsource.KeyBoardSpanStringUtils;
import com.norrotor.postbar.R;
import com.norrotor.postbar.view.ReplyView;

/**
 * 帖子详情Adapter
 */

public class PostAdapter extends BaseRecyclerAdapter<CommentModel, RecyclerView.ViewHolder> {

    /**
     * Passed to each row's ReplyView on every bind; may be null.
     */
    private ReplyView.onReplyClickListener replyClickListener;
    /**
     * Also called on a long press of the comment text itself; when null, that call is skipped.
     */
    private ReplyView.onReplyLongClickListener replyLongClickListener;
    /**
     * Offset added to the adapter position to get the floor number: 0 for news, 1 otherwise. For
     * example, position 2 in a non-news list shows "第3楼", and the first row shows 第0楼 or 第1楼.
     */
    private int deviation = 1;
    /**
     * @param isNews        新闻轶事
     */
    public PostAdapter(Context context, boolean isNews) {
        super(context);
        this.deviation = isNews ? 0 : 1;
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentModel bean = getItemBean(position);
        // The cast holds because onCreateViewHolder only returns MCommentViewHolder.
        MCommentViewHolder viewHolder = (MCommentViewHolder) holder;
        // 设置头像
        ImageLoaderHelper.displayHeadImage(bean.getHeadImage(),viewHolder.userImgView);
        // 回复人的名称
        SpannableStringBuilder builder = getUserName(bean.getUserName(),bean.getUserId(),bean.getIsAnonymity());
        viewHolder.userName.setText(builder);
        /** 用户头像和名字的点击事件 */
        if (bean.getIsAnonymity() == 0){
            // Only comments with isAnonymity 0 store the author id as the tag; other rows clear it
            // so a recycled view cannot keep a previous row's id.
            viewHolder.userImgView.setTag(bean.getUserId());
            viewHolder.userName.setTag(bean.getUserId());
        }else {
            viewHolder.userImgView.setTag(null);
            viewHolder.userName.setTag(null);
        }
        viewHolder.userImgView.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // The id is read from the view tag rather than from a captured bean, so the
                // handler follows the last bind. An empty tag shows a toast, and the user's own id
                // opens nothing.
                String targetID = (String) v.getTag();
                if (StringUtil.isEmpty(targetID)){
                    ToastUtil.makeText("当前用户未实名发帖，无法进入个人空间");
                    return;
                }

                if(!targetID.equals(GlobalVar.getUserInfo().getRefBusinessId())){
                    RouterService.goToPersonalDataActivity(getContext(), targetID);
                }
            }
        });
        // Applies the same tag rule as the avatar handler.
        viewHolder.userName.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                String targetID = (String) v.getTag();
                if (StringUtil.isEmpty(targetID)){
                    ToastUtil.makeText("当前用户未实名发帖，无法进入个人空间");
                    return;
                }

                if(!targetID.equals(GlobalVar.getUserInfo().getRefBusinessId())){
                    RouterService.goToPersonalDataActivity(getContext(), targetID);
                }
            }
        });
        // 回复时间和第几楼
        viewHolder.orderAndTime.setText("第" + (holder.getAdapterPosition() + deviation) + "楼 " + TimeUtil.passTime(bean.getCreatedAt()));
        // 回复内容
        viewHolder.commentTextView.setText(KeyBoardSpanStringUtils.getEmotionContent(getContext(), viewHolder.commentTextView.getTextSize(), bean.getComment()));
        // Returning true consumes the long press even when no listener is set, so no ordinary
        // click follows it.
        viewHolder.commentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(replyLongClickListener != null) {
                    replyLongClickListener.onReplyLongClick(v, ((TextView)v).getText().toString(), bean.getUserId(),bean.getCommentId(),true);
                }

                return true;
            }
        });
        // 回复图片
        viewHolder.commentImgLayout.removeAllViews();
        // The layout is cleared and every cached ImageView hidden before the ones this comment
        // needs are re-added, so no images from a previously bound comment remain.
        viewHolder.GoneImg();
        // An empty commentImgs splits to a single empty element, which the loop skips.
        String targetUrls[] = bean.getCommentImgs().split(",");
        XLog.e(bean.getCommentImgs() + ";" + "position:" + position+";urls:" + targetUrls.length);
        // The index i keys the cached ImageView, so an empty entry leaves a gap in the keys:
        // "a,,b" uses views 0 and 2.
        for(int i = 0; i < targetUrls.length; i++) {
            String targetUrl = targetUrls[i];
            if (StringUtil.isEmpty(targetUrl)) {
                continue;
            }
            ImageView imageView = viewHolder.imgViews.get(i);
            if(imageView == null) {
                // A view is created on first need and kept in the holder for later binds; its
                // margins are 10 px top and bottom and its minimum height is 100 dp.
                imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 10);
                imageView.setLayoutParams(params);
                imageView.setMinimumHeight(SizeUtils.dp2px(getContext(), 100));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                viewHolder.imgViews.put(i, imageView);
            }
            Object object = imageView.getTag();
            // The tag holds the URL last loaded into this view, and loading is skipped when it
            // matches, so rebinding the same comment does not reload its images.
            if(object == null || !object.equals(targetUrl)) {
                imageView.setTag(targetUrl);
                ImageLoaderHelper.displayYueNineAndPostImage(targetUrl,imageView);
            }
            // The viewer gets only this image's URL as a one-element "urls" array; without a
            // non-empty string tag it starts without that extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i= new Intent(getContext(), RotatePhotoActivity.class);
                    Object o = v.getTag();
                    if (o != null && o instanceof String&&!StringUtil.isEmpty(o.toString())) {
                        String[] urls = {o.toString()};
                        i.putExtra("urls", urls);
                    }
                    getContext().startActivity(i);
                }
            });
            // Views are added in URL order, which stacks the visible images vertically.
            viewHolder.commentImgLayout.addView(imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // 回复评论
        viewHolder.replyView.update(bean.getCommentItemBeenList());
        // Both listeners are reassigned on every bind so recycled rows use the current ones.
        viewHolder.replyView.setOnReplyClickListener(replyClickListener);
        viewHolder.replyView.setOnReplyLongClickListener(replyLongClickListener);
    }

    /**
     * 设置发帖用户名字
     * @param userName 用户名
     * @param userId 用户Id
     * @param isAnonymity 是否匿名
     */
    private SpannableStringBuilder getUserName(String userName,String userId,int isAnonymity){
        // Builds the name span first and then appends the tags. For name "Li", the name colour
        // covers [0, 2).
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //用户名
        int indexS = builder.length();
        builder.append(userName);
        //用户名颜色
        int nameLength = userName.length();
        // The name is tinted with text_hint_default over exactly its own characters.
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_hint_default)),indexS,(indexS + nameLength),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //实名标签
        if (isAnonymity == 0){
            // The real-name tag is added only for isAnonymity 0.
            addTag(builder,"实名");
        }
        //发帖自己tag添加标签
        if(GlobalVar.isLogin()&&GlobalVar.getUserInfo().getRefBusinessId().equals(userId)){
            // "我" is added only when logged in and the author id equals the current user's id, so
            // a non-anonymous author viewing their own comment gets both tags.
            addTag(builder,"我");
        }
        return builder;
    }

    /**
     * 添加标签
     */
    private void addTag(SpannableStringBuilder builder,String tag){
        BackgroundColorSpan backSpan = null;
        // "我" uses bg_color_tag_me; any other tag uses the real-name background.
        if (tag.equals("我")){
            backSpan = new BackgroundColorSpan(getContext().getResources().getColor(R.color.bg_color_tag_me));
        }else {
            backSpan = new BackgroundColorSpan(getContext().getResources().getColor(R.color.bg_color_tag_real_name));
        }
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(0xffffffff);
        // The separating space lies outside the spans, while the tag is padded with one space on
        // each side inside them. After "Li", 实名 spans [3, 7) and 我 then spans [8, 11).
        builder.append(" ");
        int startIndex = builder.length();
        builder.append(" "+tag+" ");
        int endIndex = builder.length();
        builder.setSpan(backSpan,startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is drawn in opaque white over the tag background.
        builder.setSpan(foreSpan,startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 实例ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化帖子评论展示Item视图
        View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_post_comments, parent, false);
        // 创建ViewHolder
        return new MCommentViewHolder(view);
    }


    /**
     * Holds the row's views plus the cache of comment ImageViews, which lives as long as the
     * holder.
     */
    public class MCommentViewHolder extends RecyclerView.ViewHolder {
        // 用户头像
        RoundImageView userImgView;
        // 用户名称
        TextView userName;
        // 回复第几楼和回复时间Tv
        TextView orderAndTime;
        // 回复的内容
        TextView commentTextView;
        //回复图片
        LinearLayout commentImgLayout;
        // 评论区
        ReplyView replyView;

        /**
         * ImageViews for comment images, keyed by URL index and reused across binds.
         */
        SparseArray<ImageView> imgViews = new SparseArray<>();

        public MCommentViewHolder(View itemView) {
            super(itemView);
            // 实例化视图
            userImgView = (RoundImageView) itemView.findViewById(R.id.img_user_img);
            userName = (TextView)itemView.findViewById(R.id.tv_comment_user_name);
            orderAndTime = (TextView)itemView.findViewById(R.id.tv_comment_order_time);
            commentTextView = (TextView)itemView.findViewById(R.id.tv_comment_content);
            commentImgLayout = (LinearLayout)itemView.findViewById(R.id.ll_comment_imgs);
            replyView = (ReplyView) itemView.findViewById(R.id.reply_list);
        }

        /**
         * Only hides the views; the caller also removes them from the layout before re-adding the
         * ones it needs.
         */
        public void GoneImg(){
            // 按存储位置遍历，键值可能不连续
            for (int i = 0; i < imgViews.size(); i++) {
                ImageView view = imgViews.valueAt(i);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener reaches only rows bound after this call.
     */
    public void setOnReplyClickListener(ReplyView.onReplyClickListener onReplyClickListener) {
        this.replyClickListener = onReplyClickListener;
    }

    public void setOnReplyLongClickListener(ReplyView.onReplyLongClickListener OnReplyLongClickListener) {
        this.replyLongClickListener = OnReplyLongClickListener;
    }
}
