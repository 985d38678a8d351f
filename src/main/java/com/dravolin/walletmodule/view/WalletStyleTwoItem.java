/*
 * A labeled single-line input row: a title beside an EditText, built from the style-two layout.
 * The constructors inflate the layout into this LinearLayout, look up both views and set the
 * keyboard action. They then apply the title, hint, initial text and editability from attributes,
 * or from empty defaults when built from code. Callers can change the input type and filters, and
 * they read the typed value back with getContentText.
 */
package com.dravolin.walletmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.walletmodule.R;

/***
 * xml: wallet_item_style_two
 */
public class WalletStyleTwoItem extends LinearLayout{
    private TextView titleView;
    private EditText contentView;

    public WalletStyleTwoItem(Context context) {
        this(context, null);
    }

    public WalletStyleTwoItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletStyleTwoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.wallet_item_style_two,this);
        initView();
        initAttr(context,attrs);
    }

    private void initView(){
        titleView=findViewById(R.id.tv_title);
        contentView=findViewById(R.id.edit_content);
        // The keyboard's action key shows Done instead of moving to the next field.
        contentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void initAttr(Context context,AttributeSet attrs){
        String title="";
        String hint="";
        String content="";
        // The field is editable by default, both from code and when the XML attribute is absent.
        boolean canEdit=true;
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.WalletStyleTwoItem);
            title=typedArray.getString(R.styleable.WalletStyleTwoItem_wallet_title);
            hint=typedArray.getString(R.styleable.WalletStyleTwoItem_wallet_hint);
            // An unset attribute yields null, which is passed on to setContent and setText.
            content=typedArray.getString(R.styleable.WalletStyleTwoItem_wallet_content);
            canEdit=typedArray.getBoolean(R.styleable.WalletStyleTwoItem_wallet_can_edit,true);
            typedArray.recycle();
        }
        setTitle(title);
        setContentHint(hint);
        setContent(content);
        canEditContent(canEdit);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setContentHint(String contentHint){
        contentView.setHint(contentHint);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    public void canEditContent(boolean canEditContent){
        // Disabling stops focus and typing, but setContent and getContentText still work on the
        // field.
        contentView.setEnabled(canEditContent);
    }

    public void setContentInputType(int inputType){
        contentView.setInputType(inputType);
    }

    public void setContentFilters(InputFilter[] filters){
        // null is ignored, so existing filters stay; pass an empty array to remove all of them.
        if(filters!=null){
            contentView.setFilters(filters);
        }
    }

    public String getContentText(){
        // The current text is converted to a String, which is empty when nothing has been typed.
        return contentView.getText().toString();
    }
}
