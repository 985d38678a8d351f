/*
 * A row widget with an optional icon, a title, an optional hint and a checkbox, built from the
 * style-three layout. The constructors inflate the layout into this LinearLayout, look up the
 * children, then apply attributes or code defaults through the public setters. Callers read and
 * react to the check state through a listener attached with setOnCheckedChangeListener.
 */
package com.dravolin.walletmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.walletmodule.R;

/***
 *  xml：  wallet_item_style_three
 */
public class WalletStyleThreeItem extends LinearLayout{
    private ImageView iconView;
    private TextView titleView;
    private TextView hintView;
    private CheckBox chooseBox;

    public WalletStyleThreeItem(Context context) {
        this(context, null);
    }

    public WalletStyleThreeItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletStyleThreeItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.wallet_item_style_three,this);
        initView();
        initAttrs(context,attrs);
    }

    private void initView(){
        iconView=findViewById(R.id.img_item_icon);
        titleView=findViewById(R.id.tv_title);
        hintView=findViewById(R.id.tv_hint);
        chooseBox=findViewById(R.id.cb_choose_btn);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        Drawable iconDrawable=null;
        String title="";
        String hint="";
        // A row built from code starts unchecked, with no icon and an empty title and hint.
        boolean isChecked=false;
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.WalletStyleThreeItem);
            iconDrawable=typedArray.getDrawable(R.styleable.WalletStyleThreeItem_wallet_icon);
            title=typedArray.getString(R.styleable.WalletStyleThreeItem_wallet_title);
            hint=typedArray.getString(R.styleable.WalletStyleThreeItem_wallet_hint);
            // An absent attribute leaves the box unchecked.
            isChecked=typedArray.getBoolean(R.styleable.WalletStyleThreeItem_wallet_checked,false);
            typedArray.recycle();
        }
        setItemIcon(iconDrawable);
        setTitle(title);
        setHint(hint);
        setChecked(isChecked);
    }

    /**
     * A null icon collapses the icon view with GONE; a non-null one shows it and sets the image.
     */
    public void setItemIcon(Drawable itemIcon){
        if(itemIcon!=null){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(itemIcon);
        }else{
            iconView.setVisibility(GONE);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setHint(String hint){
        // A null or whitespace-only hint is hidden, the same rule as in the style-one row.
        hintView.setVisibility(hint!=null&&!hint.trim().isEmpty()?VISIBLE:GONE);
        hintView.setText(hint);
    }

    public void setChecked(boolean checked){
        // CompoundButton calls an attached listener when the state actually changes. During
        // construction no listener is attached yet, so the initial state is set without any
        // callback.
        chooseBox.setChecked(checked);
    }

    /**
     * The new listener replaces any previous one; passing null removes it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        chooseBox.setOnCheckedChangeListener(listener);
    }
}
