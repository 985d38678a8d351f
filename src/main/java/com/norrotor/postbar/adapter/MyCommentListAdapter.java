/*
 * Lists comments that involve the user in a RecyclerView. Each row shows the commenter, the time,
 * where the post came from with a thumbnail, the comment text and the title of the related post.
 * An empty parentId means the row is the user's own comment, which is shown as plain text plus one
 * "[图片]" marker per attached image. Otherwise the row is a reply, shown as "回复 name ：text" above
 * the quoted top comment. In both of those quoted parts the name is a clickable span. The optional
 * OnClickListener is shared by two paths. The name spans call onTextClick with whether the
 * commenter is not anonymous. The bottom area calls onBottomClickListener with the related
 * activity id and channel. The listener must be set before rows are bound for the bottom click to
 * be wired, because the span checks it only at click time. Each bind expects getInfo and its
 * thumbnails string to be non-null.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.norrotor.postbar.R;

import java.util.List;

/**
 * 我的评论列表
 */
public class MyCommentListAdapter extends BaseRecyclerAdapter<CommentModel, RecyclerView.ViewHolder> {

  public MyCommentListAdapter(Context context) {
    this(context, null);
  }

  public MyCommentListAdapter(Context context, List<CommentModel> data) {
    super(context, data);
  }

  @Override
  public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final CommentModel bean = getItemBean(position);
    MyViewHolder vh = ((MyViewHolder) holder);

    vh.tvMe.setVisibility(View.VISIBLE);

    ImageLoaderHelper.displayHeadPortrait(bean.getHeadImage(), vh.ivHeadImg);
    vh.tvUserName.setText(bean.getUserName());

    // An anonymity value of 1 hides the real-name label, and any other value shows it.
    if (bean.getIsAnonymity() == 1)
      vh.tvRealName.setVisibility(View.GONE);
    else
      vh.tvRealName.setVisibility(View.VISIBLE);
    vh.tvTime.setText(TimeUtil.passTimeBefore(bean.getCreatedAt()));

    String type = bean.getInfo().getType();
    String imgUrl = bean.getInfo().getThumbnails();
    // Thumbnails arrive as one comma-separated string, and only the first entry is used for the
    // row picture.
    String[] imgUrls = imgUrl.split(",");
    // Post, Newpost and Video are the bar types, which get the bar name and the post image loader;
    // every other type is labelled as news and loaded as a network image.
    if ("Post".equals(type) || "Newpost".equals(type) || "Video".equals(type)) {
      vh.tvFrom.setText(String.format(getContext().getResources().getString(R.string.tv_from_type), "来自贴吧", bean.getInfo().getBarName()));
      // A bar post with no thumbnails falls back to the activity's head image.
      if (StringUtil.isEmpty(imgUrl))
        ImageLoaderHelper.displayHeadPortrait(bean.getInfo().getActivityHeadImage(), vh.ivPic);
      else
        ImageLoaderHelper.displayYueNineAndPostImage(imgUrls[0], vh.ivPic);
    } else {
      vh.tvFrom.setText("来自新闻轶事");
      ImageLoaderHelper.displayNetWorkImg(imgUrls[0], vh.ivPic);
    }

    // An empty parentId marks the user's own top-level comment rather than a reply to them.
    if (StringUtil.isEmpty(bean.getParentId())) {//我的评论
      if (StringUtil.isEmpty(bean.getCommentImgs())) {
        vh.tvComment.setText(bean.getComment());
      } else {
        // Shows images as one marker each, so "a.jpg,b.jpg" becomes "[图片][图片]", placed on a new
        // line after the text if any text exists.
        String[] strImg = bean.getCommentImgs().split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : strImg) {
          sb.append("[图片]");
        }
        if (StringUtil.isEmpty(bean.getComment())) {
          vh.tvComment.setText(sb);
        } else {
          vh.tvComment.setText(bean.getComment() + "\n" + sb);
        }
      }
      // The quoted top comment only applies to replies, so it is hidden here in case the view was
      // recycled from a reply row.
      vh.tvTopComment.setVisibility(View.GONE);
    } else {//回复我的

      String commentUserName = bean.getInfo().getCommentUserName();

      SpannableString ss = new SpannableString("回复 " + commentUserName + " ：" + bean.getComment());
      // The prefix "回复 " is three characters, so the name span runs from 3 to 3 + name length; for
      // the name "Tom" it covers indexes 3 to 6.
      ss.setSpan(new MyClickText(bean.getInfo().getCommentUserId(), bean.getIsAnonymity()), 3, commentUserName.length() + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
      // A transparent highlight keeps the row from flashing a colour when the span is tapped.
      vh.tvComment.setHighlightColor(Color.TRANSPARENT);
      vh.tvComment.setText(ss);
      // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
      vh.tvComment.setMovementMethod(LinkMovementMethod.getInstance());

      vh.tvTopComment.setVisibility(View.VISIBLE);

      String str;
      // An empty top comment is taken to be image-only, so it is shown as name plus one marker per
      // top-comment image.
      if (StringUtil.isEmpty(bean.getInfo().getTopComment())) {
        String[] strImg = bean.getInfo().getTopCommentImgs().split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : strImg) {
          sb.append("[图片]");
        }
        str = bean.getInfo().getCommentUserName() + " ：" + sb;
      } else {
        str = bean.getInfo().getCommentUserName() + " ：" + bean.getInfo().getTopComment();
      }

      SpannableString ssb = new SpannableString(str);
      // Here the name starts the string, so the span covers 0 to name length, and it uses the
      // parent comment's own anonymity flag instead of the reply's.
      ssb.setSpan(new MyClickText(bean.getInfo().getCommentUserId(), bean.getInfo().getIsAnonymity()), 0, commentUserName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
      vh.tvTopComment.setHighlightColor(Color.TRANSPARENT);
      vh.tvTopComment.setText(ssb);
      vh.tvTopComment.setMovementMethod(LinkMovementMethod.getInstance());
    }

    vh.tvPbName.setText(bean.getInfo().getActivityUserName());
    vh.tvPbTitle.setText(bean.getInfo().getTitle());

    // The bottom click is wired only if a listener was set before this bind, and rows bound
    // earlier keep no listener.
    if (onClickListener != null) {
      vh.llBottom.setOnClickListener(new OnSubMultipleClickListener() {
        @Override
        public void onSubClick(View v) {
          onClickListener.onBottomClickListener(bean.getInfo().getRefActivityId(), bean.getInfo().getChannel());
        }
      });
    }
  }

  /**
   * Clickable name span that is drawn in the hint colour without an underline and forwards taps
   * with the user id it was built with.
   */
  private class MyClickText extends ClickableSpan {

    private String commentUserId;
    private int isAnonymity;

    private MyClickText(String commentUserId, int isAnonymity) {
      this.commentUserId = commentUserId;
      this.isAnonymity = isAnonymity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(getContext().getResources().getColor(R.color.text_hint_default));
      ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {

      if (onClickListener != null) {
        // Anonymity 0 means the profile may be shown, so true is passed; any other value passes
        // false.
        if (isAnonymity == 0)
          onClickListener.onTextClick(commentUserId, true);
        else
          onClickListener.onTextClick(commentUserId, false);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_my_message, parent, false);
    return new MyViewHolder(view);
  }

  /**
   * 列表项列表封装
   */
  private class MyViewHolder extends RecyclerView.ViewHolder {
    RoundImageView ivHeadImg;
    TextView tvUserName;
    TextView tvMe;
    TextView tvRealName;
    TextView tvTime;
    TextView tvFrom;
    TextView replyBtn;
    TextView tvComment;
    TextView tvTopComment;
    ImageView ivPic;
    TextView tvPbName;
    TextView tvPbTitle;
    LinearLayout llBottom;

    private MyViewHolder(View itemView) {
      super(itemView);
      ivHeadImg = (RoundImageView) itemView.findViewById(R.id.iv_head_img);
      tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
      tvMe = (TextView) itemView.findViewById(R.id.tv_me);
      tvRealName = (TextView) itemView.findViewById(R.id.tv_real_name);
      tvTime = (TextView) itemView.findViewById(R.id.tv_time);
      tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
      replyBtn = (TextView) itemView.findViewById(R.id.tv_reply_btn);
      tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
      tvTopComment = (TextView) itemView.findViewById(R.id.tv_top_comment);
      ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
      tvPbName = (TextView) itemView.findViewById(R.id.tv_publish_name);
      tvPbTitle = (TextView) itemView.findViewById(R.id.tv_publish_title);
      llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
    }
  }

  /**
   * Optional receiver for both name taps and bottom-area taps; null disables both.
   */
  private OnClickListener onClickListener;

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public interface OnClickListener {
    /**
     * isShowData is true when the comment was not anonymous, as decided in MyClickText.onClick.
     */
    void onTextClick(String commentUserId, boolean isShowData);

    /**
     * 底部点击
     *
     * @param id   关联活动id
     * @param type 频道
     */
    void onBottomClickListener(String id, int type);
  }
}
