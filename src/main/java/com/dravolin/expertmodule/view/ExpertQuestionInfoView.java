/*
 * Shows two fixed question-info rows, each with a container, a title and a content text,
 * configured from XML attributes or from public setters. The constructor inflates the layout,
 * caches the six child views, then routes attribute values through the setters, so XML and code
 * follow the same path. Row visibility is controlled separately from text: empty titles or
 * contents never hide anything here.
 */
package com.dravolin.expertmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.expertmodule.R;

public class ExpertQuestionInfoView extends LinearLayout {
    private View itemOneView;
    private TextView itemOneTitleView;
    private TextView itemOneContentView;

    private View itemTwoView;
    private TextView itemTwoTitleView;
    private TextView itemTwoContentView;

    public ExpertQuestionInfoView(Context context) {
        this(context, null);
    }

    public ExpertQuestionInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpertQuestionInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.expert_view_expert_question_info, this);
        initView();
        // initAttr must run after initView, because every setter it calls uses the cached child
        // views.
        initAttr(context, attrs);
    }

    private void initView() {
        itemOneView = findViewById(R.id.ll_item_one);
        itemOneTitleView = findViewById(R.id.tv_title_one);
        itemOneContentView = findViewById(R.id.tv_content_one);

        itemTwoView = findViewById(R.id.ll_item_two);
        itemTwoTitleView = findViewById(R.id.tv_title_two);
        itemTwoContentView = findViewById(R.id.tv_content_two);

    }

    /**
     * Without attrs all texts are null, which clears the TextViews, and both rows default to
     * visible; the same defaults apply to any single attribute missing from the XML.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        String titleOne = null;
        String titleTwo = null;

        String contentOne = null;
        String contentTwo = null;

        boolean isContentOneShow = true;
        boolean isContentTwoShow = true;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpertQuestionInfoView);
            titleOne = typedArray.getString(R.styleable.ExpertQuestionInfoView_expert_title_one);
            titleTwo = typedArray.getString(R.styleable.ExpertQuestionInfoView_expert_title_two);
            contentOne = typedArray.getString(R.styleable.ExpertQuestionInfoView_expert_content_one);
            contentTwo = typedArray.getString(R.styleable.ExpertQuestionInfoView_expert_content_two);
            isContentOneShow = typedArray.getBoolean(R.styleable.ExpertQuestionInfoView_expert_is_item_one_show, true);
            isContentTwoShow = typedArray.getBoolean(R.styleable.ExpertQuestionInfoView_expert_is_item_two_show, true);

            typedArray.recycle();
        }

        setItemOneTitle(titleOne);
        setItemOneContent(contentOne);
        setItemTwoTitle(titleTwo);
        setItemTwoContent(contentTwo);
        // Visibility is applied after the texts, but the two are independent, so a hidden row
        // still holds its text and shows it again when made visible.
        setItemOneVisibility(isContentOneShow);
        setItemTwoVisibility(isContentTwoShow);
    }


    /**
     * Null or blank text is set as it is; the row stays visible with an empty title.
     */
    public void setItemOneTitle(String title) {
        itemOneTitleView.setText(title);
    }

    public void setItemOneContent(String content) {
        itemOneContentView.setText(content);
    }

    public void setItemTwoTitle(String title) {
        itemTwoTitleView.setText(title);
    }

    public void setItemTwoContent(String content) {
        itemTwoContentView.setText(content);
    }

    /**
     * Toggles the whole container found by ll_item_two rather than its text views, and GONE
     * removes it from layout entirely.
     */
    public void setItemTwoVisibility(boolean isVisible) {
        itemTwoView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setItemOneVisibility(boolean isVisible) {
        itemOneView.setVisibility(isVisible ? VISIBLE : GONE);
    }

}
