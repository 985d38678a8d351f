/*
 * A row widget with an optional leading icon, a title, an optional hint and a trailing arrow. The
 * constructors inflate the row layout into this LinearLayout, look up its children, then apply
 * attributes. Unlike the style-four row, the setters always run, using defaults when no XML
 * attributes are given, so every row built from code starts in the same known state.
 */
package com.dravolin.walletmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.walletmodule.R;

public class WalletStyleOneItem extends LinearLayout{
    private ImageView iconView;
    private TextView titleView;
    private TextView hintView;
    private ImageView arrowBtn;

    public WalletStyleOneItem(Context context) {
        this( context,null);
    }

    public WalletStyleOneItem(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public WalletStyleOneItem (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.wallet_item_style_one,this);
        initView();
        initAttr(context,attrs);
    }

    private void initView(){
        iconView=findViewById(R.id.img_item_icon);
        titleView=findViewById(R.id.tv_title);
        hintView=findViewById(R.id.tv_hint);
        arrowBtn=findViewById(R.id.img_arrow_btn);
    }

    private void initAttr(Context context, AttributeSet attrs){
        // Defaults used when the row is built from code: no icon (hidden), empty title and hint
        // (hint hidden), and the arrow shown.
        Drawable iconDraw=null;
        String title="";
        String hint="";
        boolean isShowArrow=true;
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.WalletStyleOneItem);
             iconDraw=typedArray.getDrawable(R.styleable.WalletStyleOneItem_wallet_icon);
             // getString returns null for an unset attribute, so title and hint may be null from
             // here on; setHint treats null like blank.
             title=typedArray.getString(R.styleable.WalletStyleOneItem_wallet_title);
             hint=typedArray.getString(R.styleable.WalletStyleOneItem_wallet_hint);
             isShowArrow=typedArray.getBoolean(R.styleable.WalletStyleOneItem_wallet_show_arrow,true);
            typedArray.recycle();
        }
        setIconDrawable(iconDraw);
        setTitle(title);
        setHint(hint);
        showArrowBtn(isShowArrow);
    }

    public void showArrowBtn(boolean showArrowBtn){
        arrowBtn.setVisibility(showArrowBtn?VISIBLE:GONE);

    }

    public void setHint(String hint){
        // Blank text hides the hint. For example, null, "" and "   " each give GONE, while " 5 "
        // gives VISIBLE. The text is set either way.
        hintView.setVisibility(hint!=null&&!hint.trim().isEmpty()?VISIBLE:GONE);
        hintView.setText(hint);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setIconDrawable(Drawable iconResDrawable){
        // Without an icon the view is GONE, so the title moves to the start of the row.
        if(iconResDrawable==null){
            iconView.setVisibility(GONE);
        }else{
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconResDrawable);
        }

    }
}
