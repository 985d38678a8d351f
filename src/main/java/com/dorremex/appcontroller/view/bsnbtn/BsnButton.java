/*
 * A TextView used as a button whose background drawable and text color change with view state,
 * both read from layout attributes. The three-argument constructor creates two builders, fills
 * them from the styled attributes, applies each built selector to this view, and then makes the
 * view clickable. Each state attribute is optional: a builder receives null for any drawable or
 * color the layout leaves out. The builders are used once, during construction, and later changes
 * to the view's state only switch between the values set then.
 */
package com.dorremex.appcontroller.view.bsnbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorremex.appcontroller.R;

/**
 * 多状态背景按钮
 *
 * <p>
 * description：每种状态可定义背景图片和文字颜色<br><br>
 * property：布局文件中使用时，支持的属性如下：<br>
 * //图片属性<br>
 * bsn_normal|bsn_checked|bsn_focused|bsn_hovered|bsn_pressed|bsn_disabled|bsn_selected|bsn_activated|bsn_checkable|bsn_windowUnFocused<br>
 * //文字颜色<br>
 * bsn_text_normal|bsn_text_checked|bsn_text_focused|bsn_text_hovered|bsn_text_pressed|bsn_text_disabled|bsn_text_selected|bsn_text_activated|bsn_text_checkable|bsn_text_windowUnFocused
 */

public class BsnButton extends TextView {

    /**
     * Collects the drawable for each state; it is created in initData and filled and applied once
     * in initAttrs.
     */
    private SelectorUtil.Builder selectorBuilder;
    /**
     * Collects the text color for each state, with the same lifetime as selectorBuilder.
     */
    private ColorSelectorUtil.Builder textColorBuilder;

    public BsnButton(Context context) {
        // Chains to the two-argument constructor with null attrs, so only theme values can reach
        // the styled attributes.
        this(context, null);
    }

    public BsnButton(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute supplies values.
        this(context, attrs, 0);
    }

    public BsnButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initData must run before initAttrs, which calls methods on both builders; in the reverse
        // order both fields would still be null.
        initData();
        initAttrs(context, attrs);
        // Being clickable lets the view enter the pressed state, so the pressed drawable and color
        // can show; a plain TextView is not clickable by default.
        setClickable(true);
    }

    private void initData() {
        selectorBuilder = new SelectorUtil.Builder();
        textColorBuilder = new ColorSelectorUtil.Builder();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BsnButton);
        // getDrawable returns null for a state the layout does not set, and that null is passed to
        // the builder as it is.
        Drawable normalDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_normal);
        Drawable checkedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_checked);
        Drawable focusedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_focused);
        Drawable hoveredDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_hovered);
        Drawable pressedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_pressed);
        Drawable disabledDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_disabled);
        Drawable selectedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_selected);
        Drawable activatedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_activated);
        Drawable checkableDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_checkable);
        Drawable windowUnFocusedDraw = typedArray
                .getDrawable(R.styleable.BsnButton_bsn_windowUnFocused);
        // A text color the layout leaves unset is read as null, so that any color, white
        // included, can be set.
        Integer color_normal = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_normal);
        Integer color_checked = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_checked);
        Integer color_focused = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_focused);
        Integer color_hovered = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_hovered);
        Integer color_pressed = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_pressed);
        Integer color_disabled = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_disabled);
        Integer color_selected = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_selected);
        Integer color_activated = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_activated);
        Integer color_checkable = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_checkable);
        Integer color_windowUnFocused = textColor(typedArray,
                R.styleable.BsnButton_bsn_text_windowUnFocused);
        // recycle returns the TypedArray to the system, so it must come after every read above.
        typedArray.recycle();
        // Hands each state's drawable to the builder, then builds the selector and sets it as this
        // view's background.
        selectorBuilder.normal(normalDraw).checked(checkedDraw)
                .focused(focusedDraw).hovered(hoveredDraw).pressed(pressedDraw)
                .disabled(disabledDraw).selected(selectedDraw)
                .activated(activatedDraw).checkable(checkableDraw)
                .windowUnFocused(windowUnFocusedDraw).build().setBackground(this);
        // Same chain for text colors; a null color means that state was not set in the layout.
        textColorBuilder.normal(color_normal).checked(color_checked)
                .focused(color_focused).hovered(color_hovered)
                .pressed(color_pressed).disabled(color_disabled)
                .selected(color_selected).activated(color_activated)
                .checkable(color_checkable).windowUnFocused(color_windowUnFocused)
                .build().setTextColor(this);
    }

    /**
     * hasValue tells an unset attribute apart from one set to color 0, so the 0 default of
     * getColor is never what an unset index returns. For example, a missing bsn_text_pressed gives
     * null, and bsn_text_pressed="#00000000" gives 0.
     */
    private static Integer textColor(TypedArray typedArray, int index) {
        return typedArray.hasValue(index) ? typedArray.getColor(index, 0) : null;
    }

}
