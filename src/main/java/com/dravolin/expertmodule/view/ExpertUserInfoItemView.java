/*
 * Row view showing a round head image, a name, a level label, a subtitle, content, a status and a
 * right-side button, with getters and setters for each. Most text setters go through
 * setTextWithGone, which hides a label whose text is null or blank, while setName leaves the name
 * visible whatever it receives. Getters read back the text currently held by the TextView rather
 * than a stored field.
 */
package com.dravolin.expertmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dravolin.expertmodule.R;

public class ExpertUserInfoItemView extends RelativeLayout {
    RoundImageView headView;
    TextView levelView;
    TextView nameView;
    TextView subTextView;
    TextView contentView;
    TextView statusView;
    TextView expertRightBtn;

    public ExpertUserInfoItemView(Context context) {
        this(context, null);
    }

    public ExpertUserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpertUserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children can only be looked up after this inflation attaches the layout to this view, so
        // the fields stay null until initView runs.
        View view = View.inflate(context, R.layout.expert_view_expert_user_info_item, this);
        initAttrs(context, attrs);
        initView(view);
        updateView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    private void initView(View view) {
        headView = view.findViewById(R.id.riv_expert_head);
        nameView = view.findViewById(R.id.tv_expert_name);
        levelView = view.findViewById(R.id.tv_expert_level);
        subTextView = view.findViewById(R.id.tv_expert_company);
        contentView = view.findViewById(R.id.tv_expert_content);
        statusView = view.findViewById(R.id.tv_expert_status);
        expertRightBtn = view.findViewById(R.id.tv_expert_right_btn);
    }

    private void updateView() {

    }

    /**
     * Exposed so callers, such as ExpertInfoHeadView, can load an image straight into the round
     * head view.
     */
    public RoundImageView getHeadView() {
        return headView;
    }

    public void setHeadImage(Drawable drawable) {
        headView.setImageDrawable(drawable);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public String getName() {
        return getText(nameView);
    }

    public void setLevelText(String levelText) {
        setTextWithGone(levelView, levelText);
    }

    public String getLevelText() {
        return getText(levelView);
    }

    /**
     * setBackgroundColor replaces any existing background drawable on the level label with a plain
     * color.
     */
    public void setLevelBackgrounColor(int color) {
        levelView.setBackgroundColor(color);
    }

    public void setLevelTextColor(int color) {
        levelView.setTextColor(color);
    }

    public void setSubText(String subText) {
        setTextWithGone(subTextView, subText);
    }

    public String getSubText() {
        return getText(subTextView);
    }

    public void setContentText(String contentText) {
        setTextWithGone(contentView, contentText);
    }

    public String getContentText() {
        return getText(contentView);
    }

    public void setStatusText(String statusText) {
        setTextWithGone(statusView, statusText);
    }

    public String getStatusText() {
        return getText(statusView);
    }

    public void setStatusTextColor(int color) {
        statusView.setTextColor(color);
    }

    public void setRightBtnText(String text) {
        setTextWithGone(expertRightBtn, text);
    }

    public String getRightBtnText() {
        return getText(expertRightBtn);
    }

    public TextView getRightBtn() {
        return expertRightBtn;
    }

    /**
     * If the inflated layout has no right button, the listener is dropped without error instead of
     * throwing.
     */
    public void setRightBtnClickListener(OnClickListener listener) {
        if (expertRightBtn != null) {
            expertRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtnBackground(Drawable drawable) {
        expertRightBtn.setBackground(drawable);
    }

    /**
     * For example, "  " hides the label while "LV2" shows it; the text is set in both cases, so a
     * hidden view still holds the whitespace.
     */
    private void setTextWithGone(TextView tv, String text) {
        if (text == null || text.trim().isEmpty()) {
            tv.setVisibility(GONE);
        } else {
            tv.setVisibility(VISIBLE);
        }
        tv.setText(text);
    }

    /**
     * TextView stores a null text as empty, so a getter called after a null set returns "" rather
     * than null.
     */
    private String getText(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * Applies one color only to name, subtitle and content; the level, status and right button
     * keep their own colors, which are changed through their dedicated setters.
     */
    public void setTextColor(int color) {
        nameView.setTextColor(color);
        subTextView.setTextColor(color);
        contentView.setTextColor(color);
    }
}
