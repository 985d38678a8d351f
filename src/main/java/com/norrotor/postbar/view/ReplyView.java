/*
 * Renders a post's replies as a vertical list of styled TextViews, one per ReplyBean. Each row
 * shows the reviewer name, an optional "我" badge, an optional reply target with its own badge, a
 * colon, and the comment with emotions converted. update clears the children and rebuilds them;
 * row TextViews are cached by index and reused. Click handlers find the bean in the latest list
 * using the index stored in the tag. Two branches build the same text: one appends spans directly
 * on API 21 and later, the other concatenates a string and sets spans at computed offsets.
 */
package com.norrotor.postbar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.templib.bean.ReplyBean;
import com.dravolin.expressionselector.emotionsource.KeyBoardSpanStringUtils;
import com.norrotor.postbar.R;

import java.util.List;

public class ReplyView extends LinearLayout {
    private Color reviewerSpanColor;
    private ForegroundColorSpan reviewerSpan;
    private BackgroundColorSpan meBackSpan;
    private ForegroundColorSpan meFrontSpan;
    private ForegroundColorSpan toReviewerSpan;
    /**
     * The badge spans come in separate pairs for the reviewer and the reply target because setting
     * a span object that is already in the same text moves it. With a single pair, a row where the
     * user is both reviewer and target would highlight only the second badge.
     */
    private ForegroundColorSpan meToFrontSpan;
    private BackgroundColorSpan meToBackSpan;
    private ForegroundColorSpan colonSpan;
    private Context context;
    private List<ReplyBean> replyBeanList;

    /**
     * Keyed by row index and never cleared, so it keeps as many TextViews as the longest list
     * shown, and rows beyond a shorter update stay cached for later reuse.
     */
    private SparseArray<TextView> childViewList;

    public ReplyView(Context context) {
        this(context, null);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.postbar_reply_view, this);
        // initData reads colors through the context field, so that field must be assigned before
        // it.
        initData();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.postbar_shape_bg_reply_view);
        childViewList = new SparseArray<>();
    }

    private void initData() {
        reviewerSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_hint_default));
        toReviewerSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_hint_default));
        colonSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_hint_default));
        meFrontSpan = new ForegroundColorSpan(Color.WHITE);
        meBackSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.bg_color_tag_me));
        meToFrontSpan = new ForegroundColorSpan(Color.WHITE);
        meToBackSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.bg_color_tag_me));
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }

    public void update(List<ReplyBean> data) {
        // Detaches every row first so the cached TextViews can be added again, because adding a
        // view that still has a parent throws.
        removeAllViews();
        toAddData(data);
    }

    @SuppressLint("NewApi")
    private void toAddData(List<ReplyBean> data) {
        // Kept for the click handlers, which look up a row by its tag index at click time.
        replyBeanList = data;
        // The append overload that takes a span and flags exists only from API 21, hence the
        // NewApi suppression and the fallback branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < data.size(); i++) {
                TextView tv = getCacheReplyText(i);
                ReplyBean bean = data.get(i);
                SpannableStringBuilder s = new SpannableStringBuilder();
                s.append(bean.getReviewerName(), reviewerSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (checkIsMe(bean.getReviewerID(), bean.getMyID())) {
                    s.append("我", meBackSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(meFrontSpan, s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A null or blank target id means a direct comment, so no reply segment is added.
                if (bean.getToReviewerID() == null || bean.getToReviewerID().trim().isEmpty()) {
                    //不是回复
                } else {
                    s.append("回复").append(bean.getToReviewerName(), toReviewerSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (checkIsMe(bean.getToReviewerID(), bean.getMyID())) {
                        s.append("我", meToBackSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.setSpan(meToFrontSpan, s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                s.append(":", colonSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The comment's emotion content is built at the row's text size and appended after
                // the colon, with no span of its own.
                SpannableString spannableString = KeyBoardSpanStringUtils.getEmotionContent(getContext(), tv.getTextSize(), bean.getComment());
                s.append(spannableString);
                tv.setText(s);
                addView(tv);
            }
        } else {
            //版本过低的低端机手动较简单处理
            for (int i = 0; i < data.size(); i++) {
                TextView tv = getCacheReplyText(i);
                ReplyBean bean = data.get(i);
                // Offsets for each styled part, where -1 marks an absent part. For example,
                // reviewer "Ann" as the current user replying to "Bo" gives "Ann我回复Bo:", so reE is
                // 3, reMS is 3, reME is 4, tReS is 6, tReE is 8, and the colon spans 8 to 9.
                int reS = 0, reE, reMS = -1, reME = -1, tReS = -1, tReE = -1, tReMS = -1, tReME = -1, mhE, mhS;
                String content;
                content = bean.getReviewerName();
                reE = bean.getReviewerName().length();
                if (checkIsMe(bean.getReviewerID(), bean.getMyID())) {
                    content = content + "我";
                    reME = content.length();
                    reMS = reME - 1;
                }
                if (bean.getToReviewerID() == null || bean.getToReviewerID().trim().isEmpty()) {
                    //不是回复
                } else {
                    content = content + "回复";
                    content = content + bean.getToReviewerName();
                    tReE = content.length();
                    tReS = tReE - bean.getToReviewerName().length();
                    if (checkIsMe(bean.getToReviewerID(), bean.getMyID())) {
                        content = content + "我";
                        tReME = content.length();
                        tReMS = tReME - 1;
                    }
                }
                content = content + ":";
                mhE = content.length();
                mhS = mhE - 1;

                SpannableStringBuilder s = new SpannableStringBuilder(content);
                s.setSpan(reviewerSpan, reS, reE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (reMS >= 0) {
                    s.setSpan(meBackSpan, reMS, reME, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(meFrontSpan, reMS, reME, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // When a reply segment exists, its start is at least 2, because the reviewer name
                // and the two-character reply word come before it. So greater than 0 works as a
                // presence test, and the same holds for the target badge below.
                if (tReS > 0) {
                    s.setSpan(toReviewerSpan, tReS, tReE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tReMS > 0) {
                    s.setSpan(meToBackSpan, tReMS, tReME, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(meToFrontSpan, tReMS, tReME, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                s.setSpan(colonSpan, mhS, mhE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString = KeyBoardSpanStringUtils.getEmotionContent(getContext(), tv.getTextSize(), bean.getComment());
                s.append(spannableString);
                tv.setText(s);
                addView(tv);
            }
        }

    }

    /**
     * Creates a row on the first request for an index: wrap-content size, 8dp horizontal and 4dp
     * vertical padding, the index as its tag, and click handlers. The handlers are attached only
     * once, but they read the current list and listener fields at click time, so later changes
     * still take effect.
     */
    private TextView getCacheReplyText(int i) {
        TextView tv = childViewList.get(i);
        if (tv == null) {
            tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            tv.setPadding(SizeUtils.dp2px(context, 8), SizeUtils.dp2px(context, 4), SizeUtils.dp2px(context, 8), SizeUtils.dp2px(context, 4));
            tv.setTag(i);
            childViewList.put(i, tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看回复
                    if (replyClickListener != null) {
                        int position = (Integer) v.getTag();
                        replyClickListener.onReplyClick(replyBeanList.get(position));
                    }
                }
            });
            tv.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    //长按了回复
                    int position = (Integer) v.getTag();
                    // Passes the comment text, the reviewer id and the comment id, with edit set
                    // to false. Returning true consumes the long press, so no click follows it.
                    replyLongClickListener.onReplyLongClick(v, replyBeanList.get(position).getComment(), replyBeanList.get(position).getReviewerID(), replyBeanList.get(position).getCommentId(), false);
                    return true;
                }
            });
        }


        return tv;
    }

    private onReplyClickListener replyClickListener;

    public void setOnReplyClickListener(onReplyClickListener listener) {
        replyClickListener = listener;
    }

    public interface onReplyClickListener {
        void onReplyClick(ReplyBean bean);

    }

    private onReplyLongClickListener replyLongClickListener;

    public void setOnReplyLongClickListener(onReplyLongClickListener listener) {
        replyLongClickListener = listener;
    }

    public interface onReplyLongClickListener {
        void onReplyLongClick(View v, String msg, String userId, String commentId, boolean edit);

    }

    /**
     * 判断评论者是否为当前用户
     */
    private boolean checkIsMe(String reviewerID, String userID) {
        // Returns false when either id is null, so a reply without an id never counts as the
        // current user.
        if (reviewerID != null && userID != null && reviewerID.equals(userID)) {
            return true;
        }
        return false;
    }

    private BackgroundColorSpan getMeBackSpan(@ColorInt int color) {

        BackgroundColorSpan backgroundColorSpan;
        backgroundColorSpan = new BackgroundColorSpan(color);
        return backgroundColorSpan;
    }

    private ForegroundColorSpan getReviewerSpan(@ColorInt int color) {

        ForegroundColorSpan foregroundColorSpan;
        foregroundColorSpan = new ForegroundColorSpan(color);
        return foregroundColorSpan;
    }


}
