/*
 * Builds a toolbar from the custom_tool_bar layout with a back icon, a left icon, left and right
 * text buttons, a title, a right icon button and a bottom divider. Construction reads the optional
 * XML attributes into the m-fields, inflates the layout, finds each child view and pushes each
 * stored value through its public setter, then installs a default back action. Each setter stores
 * its value in the matching field and updates the view, hiding an icon whose drawable is null and
 * a text button whose text is empty. The setters dereference the child views, so they work only
 * once the constructor has finished.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;

/**
 * Toolbar
 */
public class CustomToolBar extends Toolbar {

    // Fields
    private Context context;

    /**
     * 图标：返回键
     */
    private ImageView backBtn;
    /**
     * 图标：左边
     */
    private ImageView leftIcon;
    /**
     * 文本：标题
     */
    private TextView titleView;
    /**
     * 文本：左边
     */
    private TextView leftTextBtn;
    /**
     * 文本：右边
     */
    private TextView rightTextBtn;
    /**
     * 图标：右边
     */
    private ImageView rightImgBtn;
    /**
     * 通用：底部分割线
     */
    private TextView bottomLine;

    // true:显示/false:不显示 底部分割线
    private boolean isBottomLineShow = true;

    // default
    private Drawable mBackBtnDrawable;
    private Drawable mLeftIconDrawable;
    private Drawable mRightImgBtnDrawable;
    @ColorInt
    private int mTitleColor;
    private String mLeftTextBtnTitle;
    private String mTitle;
    private String mRightTextBtnTitle;
    /**
     * Shared text color of both text buttons; black is also the fallback when the XML attribute is
     * absent.
     */
    private ColorStateList mNavTextBtnColor = ColorStateList.valueOf(Color.BLACK);
    private Drawable mNavTextBtnBgSel;

    // Constructor
    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so each instance is fully built before any public
        // setter can be called.
        init(context, attrs);
    }

    // Methods
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Attributes are read before inflation so that the fields already hold the XML values when
        // initView applies them.
        initAttrs(context, attrs);

        // Inflating with this view as root makes the layout's views children of the toolbar, so
        // the findViewById calls in initView can reach them.
        View.inflate(context, R.layout.custom_tool_bar, this);

        initView();

        // Must follow initView, because it dereferences backBtn.
        bindEvent();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With no attrs, as when built from code, every field keeps its default: drawables and
        // strings stay null, mTitleColor stays 0 (a fully transparent color int), the bottom line
        // is shown and the text buttons are black.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
            mBackBtnDrawable = typedArray.getDrawable(R.styleable.CustomToolBar_snb_back_btn);
            mLeftIconDrawable = typedArray.getDrawable(R.styleable.CustomToolBar_snb_left_icon);
            mLeftTextBtnTitle = typedArray.getString(R.styleable.CustomToolBar_snb_left_text_btn_title);
            mTitle = typedArray.getString(R.styleable.CustomToolBar_snb_title);
            mRightTextBtnTitle = typedArray.getString(R.styleable.CustomToolBar_snb_right_text_btn_title);
            mRightImgBtnDrawable = typedArray.getDrawable(R.styleable.CustomToolBar_snb_right_img_btn_icon);
            // A missing title color attribute falls back to opaque black.
            mTitleColor = typedArray.getColor(R.styleable.CustomToolBar_snb_title_color, Color.BLACK);
            mNavTextBtnColor = typedArray.getColorStateList(R.styleable.CustomToolBar_snb_text_btn_color);
            isBottomLineShow = typedArray.getBoolean(R.styleable.CustomToolBar_snb_show_bottom_line, true);
            mNavTextBtnBgSel = typedArray.getDrawable(R.styleable.CustomToolBar_snb_title_bg);
            // getColorStateList returns null for a missing attribute, so black is restored here
            // before the value reaches setNavTextBtnColor.
            mNavTextBtnColor = mNavTextBtnColor != null ? mNavTextBtnColor : ColorStateList.valueOf(Color.BLACK);
            // Recycled only after every value has been read, since a recycled TypedArray must not
            // be read again.
            typedArray.recycle();
        }

    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.img_back_btn);
        // Each setter runs right after its view is found because it writes to that view; for
        // example, a null mBackBtnDrawable hides the back icon.
        setBackBtnIcon(mBackBtnDrawable);
        leftIcon = (ImageView) findViewById(R.id.img_left_icon);
        setLeftIcon(mLeftIconDrawable);
        leftTextBtn = (TextView) findViewById(R.id.tv_left_btn);
        setLeftTextTitle(mLeftTextBtnTitle);
        titleView = (TextView) findViewById(R.id.tv_title);
        setNavTitle(mTitle);
        setNavTitleColor(mTitleColor);
        rightTextBtn = (TextView) findViewById(R.id.tv_right_btn);
        setRightTextTitle(mRightTextBtnTitle);
        setNavTextBtnColor(mNavTextBtnColor);
        setNavTextBackground(mNavTextBtnBgSel);
        rightImgBtn = (ImageView) findViewById(R.id.img_right_btn);
        setRightImgBtnIcon(mRightImgBtnDrawable);
        bottomLine = (TextView) findViewById(R.id.tv_bottom_line);
        showBottomLine(isBottomLineShow);
    }

    private void bindEvent() {
        backBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // The default back action works only when the toolbar sits in an Activity; with
                // any other context a click does nothing. setBackBtnClickListener replaces this
                // listener entirely.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * 底部线的显示/隐藏
     */
    public void showBottomLine(boolean isBottomLineShow) {
        this.isBottomLineShow = isBottomLineShow;
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        bottomLine.setVisibility(this.isBottomLineShow ? VISIBLE : GONE);
    }

    /**
     * 返回底部线的显示状态
     */
    public boolean isBottomLineShow() {
        return isBottomLineShow;
    }


    //////////////////////////////
    // 图标：后退键
    public void setBackBtnIcon(@DrawableRes int iconDrawable) {
        // Resource ids of 0 or below clear the icon instead of being resolved, so
        // setBackBtnIcon(0) hides the back button.
        if (iconDrawable <= 0) {
            mBackBtnDrawable = null;
        } else {
            mBackBtnDrawable = getResources().getDrawable(iconDrawable);
        }
        setBackBtnIcon(mBackBtnDrawable);
    }

    public void setBackBtnIcon(Drawable drawable) {
        mBackBtnDrawable = drawable;
        backBtn.setImageDrawable(mBackBtnDrawable);
        // Visibility follows the drawable: null means GONE, so the empty slot takes no space.
        backBtn.setVisibility(null == mBackBtnDrawable ? GONE : VISIBLE);
    }

    // 图标：左边
    public void setLeftIcon(@DrawableRes int iconDrawable) {
        // As with the back icon, ids of 0 or below clear the left icon and hide it.
        if (iconDrawable <= 0) {
            mLeftIconDrawable = null;
        } else {
            mLeftIconDrawable = getResources().getDrawable(iconDrawable);
        }
        setLeftIcon(mLeftIconDrawable);
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftIconDrawable = drawable;
        leftIcon.setImageDrawable(mLeftIconDrawable);
        leftIcon.setVisibility(null == mLeftIconDrawable ? GONE : VISIBLE);
    }

    // 标题
    public void setNavTitle(SpannableString mTitle) {
        // Changes only the view; mTitle is left as it was, so getNavTitle keeps returning the last
        // String that was set.
        titleView.setText(mTitle);
    }

    public void setNavTitle(String mTitle) {
        // Whatever StringUtil.isEmpty reports as empty is stored as "", so getNavTitle returns ""
        // rather than null after this runs.
        this.mTitle = StringUtil.isEmpty(mTitle) ? "" : mTitle;
        titleView.setText(mTitle);
    }

    public String getNavTitle() {
        return mTitle;
    }

    public void setNavTitleColor(@ColorInt int mTitleColor) {
        this.mTitleColor = mTitleColor;
        titleView.setTextColor(this.mTitleColor);
    }

    // 文本：左边
    public void setLeftTextTitle(String mLeftTextBtnTitle) {
        this.mLeftTextBtnTitle = StringUtil.isEmpty(mLeftTextBtnTitle) ? "" : mLeftTextBtnTitle;
        leftTextBtn.setText(this.mLeftTextBtnTitle);
        // Visibility is checked on the normalised value, so an empty title hides the left text
        // button and a non-empty one shows it again.
        leftTextBtn.setVisibility(StringUtil.isEmpty(this.mLeftTextBtnTitle) ? GONE : VISIBLE);
    }

    public String getLeftTextTitle() {
        return StringUtil.isEmpty(mLeftTextBtnTitle) ? "" : mLeftTextBtnTitle;
    }

    // 文本：右边
    public void setRightTextTitle(String mRightTextBtnTitle) {
        this.mRightTextBtnTitle = StringUtil.isEmpty(mRightTextBtnTitle) ? "" : mRightTextBtnTitle;
        rightTextBtn.setText(this.mRightTextBtnTitle);
        rightTextBtn.setVisibility(StringUtil.isEmpty(this.mRightTextBtnTitle) ? GONE : VISIBLE);
    }

    public String getRightTextTitle() {
        return StringUtil.isEmpty(mRightTextBtnTitle) ? "" : mRightTextBtnTitle;
    }

    public void setNavTextBtnColor(@ColorInt int mRightTextBtnColor) {
        // Wraps a single color in a state list so that both overloads end in the same path.
        setNavTextBtnColor(ColorStateList.valueOf(mRightTextBtnColor));
    }

    public void setNavTextBtnColor(ColorStateList mRightTextBtnColor) {
        mNavTextBtnColor = mRightTextBtnColor;
        // Both text buttons get the same color list; there is no separate left or right color.
        leftTextBtn.setTextColor(mRightTextBtnColor);
        rightTextBtn.setTextColor(mRightTextBtnColor);
    }

    public void setNavTextBackground(Drawable mNavTextBtnBgSel) {
        this.mNavTextBtnBgSel = mNavTextBtnBgSel;
        // The same drawable instance becomes the background of both text buttons.
        leftTextBtn.setBackground(mNavTextBtnBgSel);
        rightTextBtn.setBackground(mNavTextBtnBgSel);
    }

    // 图标：右边
    public void setRightImgBtnIcon(@DrawableRes int iconDrawable) {
        // Unlike the back and left icon setters, only 0 clears this icon; any other value,
        // negative ones included, is passed to getDrawable.
        if (iconDrawable == 0) {
            mRightImgBtnDrawable = null;
        } else {
            mRightImgBtnDrawable = getResources().getDrawable(iconDrawable);
        }
        setRightImgBtnIcon(mRightImgBtnDrawable);
    }

    public void setRightImgBtnIcon(Drawable drawable) {
        mRightImgBtnDrawable = drawable;
        rightImgBtn.setImageDrawable(mRightImgBtnDrawable);
        rightImgBtn.setVisibility(null == mRightImgBtnDrawable ? GONE : VISIBLE);
    }

    // Click Event
    // 后退键
    public void setBackBtnClickListener(OnClickListener clickListener) {
        // Replaces the default onBackPressed listener installed by bindEvent.
        backBtn.setOnClickListener(clickListener);
    }

    // 左图标
    public void setLeftIconClickListener(OnClickListener clickListener) {
        leftIcon.setOnClickListener(clickListener);
    }

    // 文本按钮，右边
    public void setRightTextBtnClickListener(OnClickListener clickListener) {
        rightTextBtn.setOnClickListener(clickListener);
    }

    // 图标按钮，右边
    public void setRightImgBtnClickListener(OnClickListener clickListener) {
        rightImgBtn.setOnClickListener(clickListener);
    }

    // 文本按钮，左边
    public void setLeftTextBtnClickListener(OnClickListener clickListener) {
        leftTextBtn.setOnClickListener(clickListener);
    }

}
