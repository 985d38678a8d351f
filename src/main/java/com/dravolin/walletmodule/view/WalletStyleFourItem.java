/*
 * A row widget with a title, an optional hint icon, a hint text and a bottom line whose visibility
 * and color can be set. The constructors inflate the row layout into this LinearLayout, look up
 * the child views, and then apply the XML attributes if any were given. The public setters can
 * also be called later from code to change the same views.
 */
package com.dravolin.walletmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.walletmodule.R;

/***
 * 带底部lineView的item
 */
public class WalletStyleFourItem extends LinearLayout{
    private TextView titleView;
    private TextView centerView;
    private ImageView hintIconView;
    private TextView hintView;

    private TextView lineView;

    public WalletStyleFourItem(Context context) {
        this(context, null);
    }

    public WalletStyleFourItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletStyleFourItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout's children directly to this view; this must run
        // before initView, because findViewById only searches those children.
        View.inflate(context, R.layout.wallet_item_style_four,this);
        initView();
        initAttrs(context,attrs);
    }

    private void initView(){
        titleView=findViewById(R.id.tv_title);
        centerView=findViewById(R.id.tv_center_content);

        hintIconView=findViewById(R.id.img_hint_icon);
        hintView=findViewById(R.id.tv_hint_title);

        lineView=findViewById(R.id.tv_line);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // When built from code (attrs null), nothing is applied, so every child keeps the state
        // set by the layout file, including the hint icon's visibility.
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.WalletStyleFourItem);
            String title=typedArray.getString(R.styleable.WalletStyleFourItem_wallet_title);
            String centerContent=null;
            Drawable hintDrawable=typedArray.getDrawable(R.styleable.WalletStyleFourItem_wallet_hint_icon);
            String hint=typedArray.getString(R.styleable.WalletStyleFourItem_wallet_hint);
            // Hint text falls back to dark gray when the attribute is absent.
            int hintColor=typedArray.getColor(R.styleable.WalletStyleFourItem_wallet_hint_text_color, Color.DKGRAY);
            // The bottom line is shown unless the XML sets the attribute to false.
            boolean showLine=typedArray.getBoolean(R.styleable.WalletStyleFourItem_wallet_show_bottom_line,true);
            // Default ARGB color used for the line when the attribute is unset.
            int lineColor=typedArray.getColor(R.styleable.WalletStyleFourItem_wallet_bottom_line_color,0xffebebeb);
            // All values are already copied into locals, so the TypedArray can be returned before
            // the setters run.
            typedArray.recycle();
            setTitle(title);
            setCenterView(centerContent);
            setHintIcon(hintDrawable);
            setHint(hint);
            setHintColor(hintColor);
            isShowBottomLine(showLine);
            setBottomLineColor(lineColor);

        }

    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void setCenterView(String centerContent) {
    }

    public void setHintIcon(Drawable hintIcon) {
        hintIconView.setImageDrawable(hintIcon);
        // A null drawable sets the icon to GONE, so it takes no space; any non-null drawable makes
        // it visible again.
        if(hintIcon==null){
            hintIconView.setVisibility(GONE);
        }else{
            hintIconView.setVisibility(VISIBLE);
        }
    }

    public void setHintIcon(@DrawableRes int hintIconRes) {
        // Resolves the resource and delegates to the Drawable overload, so the same show/hide rule
        // applies.
        setHintIcon(getResources().getDrawable(hintIconRes));
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setHintColor(@ColorInt int color){
        hintView.setTextColor(color);
    }

    public void isShowBottomLine(boolean show){
        // Despite its name, this sets visibility rather than querying it.
        lineView.setVisibility(show?VISIBLE:GONE);
    }

    public void setBottomLineColor(@ColorInt int color){
        lineView.setBackgroundColor(color);
    }
}
