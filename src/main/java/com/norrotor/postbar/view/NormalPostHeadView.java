/*
 * Fills the header of a post detail screen from a PostModel: the avatar, the name with badge tags,
 * a floor-one label with relative time, a title with an optional prefix, and an HTML body rendered
 * by RichText. The constructors inflate the layout and cache the child views, so updateView can be
 * called repeatedly on one instance, and each call rewrites text, tags and listeners from the
 * given bean. The avatar and name listeners read the user id from the view tag when clicked. Links
 * in the body open a web view, and images open a photo viewer.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

public class NormalPostHeadView extends LinearLayout {
    public NormalPostHeadView(Context context) {
        this(context, null);
    }

    public NormalPostHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalPostHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so initView finds them here.
        View view = View.inflate(context, R.layout.postbar_view_post_head_normal, this);
        initView(view);
    }

    private RoundImageView userImgView;
    private TextView userNameView;
    private TextView userOrderAndTimeView;
    private TextView userPostTitleView;
    private TextView contentView;

    private void initView(View view) {
        userImgView = view.findViewById(R.id.img_user_img);
        userNameView = view.findViewById(R.id.tv_user_name);
        userOrderAndTimeView = view.findViewById(R.id.tv_order_and_time);
        userPostTitleView = view.findViewById(R.id.tv_post_title);
        contentView = view.findViewById(R.id.rt_content);
    }

    public void updateView(PostModel bean) {
        ImageLoaderHelper.displayHeadImage(bean.getHeadImage(), userImgView);

        // The user name seeds the builder, so it must be non-null.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(bean.getUserName());
        // An isAnonymity of 0 marks a real-name post, which gets the real-name tag and exposes the
        // user id to the click handlers. Both tags can appear together, for example "Tom 实名 我"
        // when the logged-in user views their own real-name post.
        if (bean.getIsAnonymity() == 0) {
            addTag(stringBuilder, "实名");
        }
        if (GlobalVar.isLogin() && GlobalVar.getUserInfo().getRefBusinessId().equals(bean.getUserId())) {
            addTag(stringBuilder, "我");
        }
        userNameView.setText(stringBuilder);
        if (bean.getIsAnonymity() == 0) {
            userImgView.setTag(bean.getUserId());
            userNameView.setTag(bean.getUserId());
        } else {
            userImgView.setTag(null);
            userNameView.setTag(null);
        }
        // This listener reads the tag rather than the bean, so it acts on the id set by the latest
        // updateView call; the name listener below is identical.
        userImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = (String) v.getTag();
                if (StringUtil.isEmpty(userId)) {
                    ToastUtil.makeText("当前用户未实名发帖，无法查看个人资料");
                } else {
                    RouterService.goToPersonalDataActivity(getContext(), userId);
                }
            }
        });
        userNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = (String) v.getTag();
                if (StringUtil.isEmpty(userId)) {
                    ToastUtil.makeText("当前用户未实名发帖，无法查看个人资料");
                } else {
                    RouterService.goToPersonalDataActivity(getContext(), userId);
                }
            }
        });
        userOrderAndTimeView.setText("第1楼" + "  " + TimeUtil.passTime(bean.getCreatedAt()));

        // A boutique status of 3 prefixes the title with a two-character essence mark. The green
        // span covers indices 0 to 2, which is exactly that mark, so the title appended after it
        // keeps the default color.
        if (bean.getBoutiqueStatus() == 3) {
            //------> 如果 是精华帖
            //精字标签
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("精•");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3fbe53")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(bean.getTitle());
            userPostTitleView.setText(spannableStringBuilder);
        } else {
            userPostTitleView.setText(bean.getTitle());
        }


        String descString = bean.getDesc();
        if (descString != null && !descString.isEmpty()) {

            // Root-relative image sources in either quote style get the attachment host prefixed.
            // Every img tag is then preceded by a line break, so each image starts on its own
            // line.
            descString = descString
                    .replaceAll("<img src=\"/", "<img src=\"http://attach.example/")
                    .replaceAll("<img src='/", "<img src='http://attach.example/")
                    .replaceAll("<img src=", "<br> <img src=");
            try {
                // The regex matches a backslash followed by a double quote and replaces it with a
                // bare quote, turning src=\"x\" into src="x".
                descString = descString.replaceAll("\\\\\"", "\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("=========>>>>>>>>>>>>>>\n" + descString);

        // Renders into contentView with this view's context. A link tap opens the URL in the web
        // view with an empty string as the second argument. An image tap sends every image URL of
        // the body, plus the tapped index, to the photo activity.
        RichText.fromHtml(descString)
                .autoFix(true)
                .scaleType(3)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .resetSize(false)
                .cache(2)
                .bind(getContext())
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        RouterService.goToBSNWebview(getContext(), "", url);
                        return true;
                    }
                })
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        Intent intent = new Intent(getContext(), RotatePhotoActivity.class);
                        // The photo activity receives the URLs as the "urls" string-array extra,
                        // alongside the "position" index.
                        String[] strings = imageUrls.toArray(new String[imageUrls.size()]);
                        intent.putExtra("urls", strings);
                        intent.putExtra("position", position);
                        getContext().startActivity(intent);
                    }
                }).into(contentView);

    }


    /**
     * Appends a separating space, then the tag padded with spaces, and colors only the padded
     * part. The "我" tag gets the me background, any other tag gets the real-name background, and
     * both use white text. For "Tom", start is 4 and end is 7 after " 我 ", so the spans cover
     * indices 4 to 7 and the gap at index 3 stays uncolored.
     */
    private void addTag(SpannableStringBuilder stringBuilder, String tag) {
        BackgroundColorSpan backgroundColorSpan;
        if (tag.equals("我")) {
            backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_color_tag_me));
        } else {
            backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_color_tag_real_name));
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        stringBuilder.append(" ");
        int start = stringBuilder.length();
        stringBuilder.append(" " + tag + " ");
        int end = stringBuilder.length();
        stringBuilder.setSpan(backgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
