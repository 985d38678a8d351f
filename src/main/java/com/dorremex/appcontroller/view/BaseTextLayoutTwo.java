/*
 * A row view that inflates item_title_subtitle_icon into itself and shows a title, a subtitle, an
 * optional image, an optional hint text and a trailing arrow. Values come from BasetextArrsTwo XML
 * attributes, which are read before inflation and pushed into the child views once by initView.
 * Afterwards the setters update both the stored field and its view. initView finds each child by
 * id, so the inflated layout must contain all of those ids.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.easylinkingutils.utils.StringUtil;

public class BaseTextLayoutTwo extends LinearLayout {
    /**
     * Opaque white; no attribute or setter changes it.
     */
    private int backgroundColor = 0xFFFFFFFF;
    /**
     * These defaults only survive when no AttributeSet is given; with one, TypedArray.getString
     * returns null for any unset string attribute.
     */
    private String title = "";
    private String subTitle = "";
    private Drawable subImg;
    private String hintText = "";
    private boolean isShowHint = false;
    private boolean isShowArrow = true;
    private boolean isShowSubTitleEnd = false;

    private TextView titleView;
    private TextView subTitleView;
    private RoundImageView subImgView;
    private TextView hintTextView;
    private ImageView arrowImgView;

    public BaseTextLayoutTwo(Context context) {
        this(context, null);
    }

    public BaseTextLayoutTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextLayoutTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        // Attributes must be read before initView, which copies the fields into the freshly
        // inflated views.
        initAttrs(attrs, context);
        inflate(context, R.layout.item_title_subtitle_icon, this);
        initView();
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasetextArrsTwo);
            title = typedArray.getString(R.styleable.BasetextArrsTwo_bt_title);
            subTitle = typedArray.getString(R.styleable.BasetextArrsTwo_bt_subtitle);
            subImg = typedArray.getDrawable(R.styleable.BasetextArrsTwo_bt_subImg);
            hintText = typedArray.getString(R.styleable.BasetextArrsTwo_bt_hintText);
            // The hint is shown only if its text is non-empty, and then bt_hintShow decides,
            // defaulting to true: text "x" without the flag is shown, while empty text stays
            // hidden even with the flag set to true.
            isShowHint = StringUtil.isEmpty(hintText) ? false : typedArray.getBoolean(R.styleable.BasetextArrsTwo_bt_hintShow, true);
            isShowArrow = typedArray.getBoolean(R.styleable.BasetextArrsTwo_bt_arrowShow, true);
            isShowSubTitleEnd = typedArray.getBoolean(R.styleable.BasetextArrsTwo_bt_subTitleEnd, false);
            // Returns the TypedArray for reuse; every read has to happen before this.
            typedArray.recycle();
        }
    }

    private void initView() {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.base_text_layout_two_content);
        contentView.setBackgroundColor(backgroundColor);

        titleView = (TextView) findViewById(R.id.base_text_layout_two_title);
        titleView.setText(title);

        subTitleView = (TextView) findViewById(R.id.base_text_layout_two_subtitle);
        subTitleView.setText(subTitle);
        // bt_subTitleEnd defaults to false, which gives START alignment.
        subTitleView.setGravity(isShowSubTitleEnd ? Gravity.END : Gravity.START);

        subImgView = (RoundImageView) findViewById(R.id.base_text_layout_two_subImg);
        subImgView.setImageDrawable(subImg);
        // GONE, so a row without a drawable reserves no space for the image.
        subImgView.setVisibility(subImg == null ? GONE : VISIBLE);

        hintTextView = (TextView) findViewById(R.id.base_text_layout_two_hintText);
        hintTextView.setText(hintText);
        hintTextView.setVisibility(isShowHint ? VISIBLE : GONE);

        arrowImgView = (ImageView) findViewById(R.id.base_text_layout_two_arrow);
        // INVISIBLE rather than GONE, so a hidden arrow still takes up its space.
        arrowImgView.setVisibility(isShowArrow ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        // 赋值，刷新界面
        this.title = title;
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
    }

    /**
     * Changes only the view; isShowSubTitleEnd keeps its value.
     */
    public void setSubTextGravity(int gravity){
        subTitleView.setGravity(gravity);
    }

    public void setSubTitleView(String subTitle, boolean enable) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
        subTitleView.setEnabled(enable);
    }

    public void setSubTitleViewEnable(boolean enable) {
        subTitleView.setEnabled(enable);
    }

    public void setHintText(String hintText) {
        // Visibility is recomputed from the text alone, so this overrides a bt_hintShow of false
        // from XML: setHintText("a") shows the hint and setHintText("") hides it.
        this.isShowHint = !StringUtil.isEmpty(hintText);
        hintTextView.setVisibility(isShowHint ? VISIBLE : GONE);
        this.hintText = hintText;
        hintTextView.setText(hintText);
    }

    public void setShowArrow(boolean isShow) {
        isShowArrow = isShow;
        arrowImgView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setHintViewClickListener(OnClickListener clickListener) {
        hintTextView.setOnClickListener(clickListener);
    }

    /**
     * A null subtitle, for example from an unset XML attribute, is replaced by "" and stored, so
     * callers never get null.
     */
    public String getSubTitle() {
        if (subTitle == null) {
            subTitle = "";
        }
        return subTitle;
    }

    /**
     * Forces the image visible even when no drawable was set, so the caller can load an image into
     * the returned view.
     */
    public ImageView getSubImageView() {
        subImgView.setVisibility(VISIBLE);
        return subImgView;
    }
}
