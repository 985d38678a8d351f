/*
 * Defines a tab-bar button made of an icon, a title and an unread-count badge, inflated from its
 * own layout. Image, title and count can come from XML attributes or from the setters. A click
 * anywhere on the item is forwarded to an optional listener.
 */
package com.dorremex.chatmodule.view.relationship;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.chatmodule.R;

/**
 * @desc : 联系人
 */
public class RelationshipTabBarItem extends LinearLayout{

    private FrameLayout mesNubLayout;
    private TextView mainTitleView;
    private ImageButton mainImageBtn;
    private TextView nubTextView;
    private OnTabBarItemClickListener listener;

    public RelationshipTabBarItem(Context context) {
        super(context);
        init(context);
    }

    public RelationshipTabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Only this two-argument constructor reads XML attributes; the three-argument one ignores
        // attrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.tab_bar_item);
        int n = typedArray.getIndexCount();
        for (int i = 0;i < n;i++){
            int attr = typedArray.getIndex(i);
            // Each case compares the index returned by getIndex with a literal, while each branch
            // reads its value through the R.styleable constant. The two line up only when those
            // constants are 0, 1 and 2.
            switch (attr) {
                case 0:
                    // Falls back to the contact drawable when the attribute holds no resource.
                    int src = typedArray.getResourceId(R.styleable.tab_bar_item_mImage, R.drawable.message_relationship_btn_contact);
                    setImageResource(src);
                    break;
                case 1:
                    setTitle(typedArray.getString(R.styleable.tab_bar_item_mTitle));
                    break;
                case 2:
                    setMessageNub(typedArray.getInt(R.styleable.tab_bar_item_mNumber, 0));
                    break;
                default:
                    break;
            }
        }

        //记得回收
        typedArray.recycle();
    }

    public RelationshipTabBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflates the layout into this view itself, so the findViewById calls in initView can
        // find its children. Because of that, the inflate must come first.
        View.inflate(context, R.layout.message_relationship_line_tabbar_item,this);
        initView();
        bingEvent();
    }

    private void initView(){
        mainTitleView = (TextView) findViewById(R.id.ll_tv_title);
        mesNubLayout = (FrameLayout) findViewById(R.id.ll_fl_fl_message_nub);
        mainImageBtn = (ImageButton) findViewById(R.id.ll_fl_ibtn);
        nubTextView = (TextView) findViewById(R.id.ll_fl_fl_tv_nub);
        // The badge stays hidden until setMessageNub receives a non-zero count.
        mesNubLayout.setVisibility(GONE);
    }

    private void bingEvent(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may still be unset when a click arrives, in which case the click is
                // ignored.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setOnTabBarItemClickListener(OnTabBarItemClickListener onTabBarItemClickListener) {
        listener = onTabBarItemClickListener;
    }

    public void setTitle(String title){
        mainTitleView.setText(title);
    }

    public void setMessageNub(int nub){

        // The sign of the count is dropped: -5 shows as 5, 0 hides the badge, 42 shows "42" and
        // 150 shows "99+". Math.abs(Integer.MIN_VALUE) stays negative, so that value hides the
        // badge.
        int abs = Math.abs(nub);

        try {
            if (abs <= 0) {
                mesNubLayout.setVisibility(GONE);
            } else {
                if (abs > 0 && abs <= 99) {
                    mesNubLayout.setVisibility(VISIBLE);
                    nubTextView.setText(""+abs);
                } else {
                    mesNubLayout.setVisibility(VISIBLE);
                    nubTextView.setText("99+");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setImageResource(int resource) {
        mainImageBtn.setImageResource(resource);
    }

    public interface OnTabBarItemClickListener {
        void onClick(View view);
    }
}
