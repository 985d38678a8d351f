/*
 * A RelativeLayout variant of the row that reads only the icon, title and count entries of the
 * BaseTextLayout styleable, then inflates its own layout and applies them. As in the LinearLayout
 * row, attributes are read before inflation and views are looked up after it. The count badge
 * follows the same parsing rules in setNum.
 */
package com.welvano.bsnhelper.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.flyco.tablayout.widget.MsgView;

public class BaseTextNotifyLayout extends RelativeLayout {
	private MsgView mv_notify_num;
	private TextView tv_title;
	private boolean isIconVisable = false;
	private String title = "";
	private String num = "";
	private Drawable icon = null;
	private Context context;
	
	public BaseTextNotifyLayout(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public BaseTextNotifyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public BaseTextNotifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		initAttrs(attrs);
		View.inflate(context, R.layout.common_text_notify_layout, this);
		initView();
	}

	/**
	 * Reuses the BaseTextLayout styleable array, so indices 8, 1, 10 and 11 select the same
	 * entries as in that class. Every other entry is ignored here.
	 */
	private void initAttrs(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.BaseTextLayout);
			isIconVisable = ta.getBoolean(8, false);
			title = ta.getString(1);
			num = ta.getString(10);
			icon = ta.getDrawable(11);
			ta.recycle();
		}
	}

	private void initView() {
		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		if (isIconVisable) {
			iv_icon.setVisibility(View.VISIBLE);
			// Without a drawable, the visible icon keeps the image set in the layout file.
			if (icon != null) {
				iv_icon.setImageDrawable(icon);
			}
			
		} else {
			iv_icon.setVisibility(View.GONE);
		}
		
		tv_title = (TextView) findViewById(com.dorremex.easysdk.R.id.tv_title);
		tv_title.setText(title);
		
		mv_notify_num = (MsgView) findViewById(R.id.mv_notify_num);
		// Only a null check guards this call, so an empty string still reaches setNum, where
		// parsing fails and the badge is hidden.
		if (num != null) {
			setNum(num);
		}
	}

	/**
	 * Uses the same mapping as the other row: values from 1 to 99 are shown as is, larger values
	 * as 99+, and zero, negative or unparsable input hides the badge.
	 */
	public void setNum(String num) {
		try {
			Integer integer = Integer.valueOf(num);
			if (integer <= 0) {
				mv_notify_num.setVisibility(View.GONE);
			} else {
				mv_notify_num.setVisibility(View.VISIBLE);
				mv_notify_num.setText(integer+"");
				if (integer > 99) {
					mv_notify_num.setText("99+");
				} else {
					mv_notify_num.setText(integer+"");
				}
			}
		} catch (Exception e) {
			mv_notify_num.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Changes only the displayed text; the title field read from XML is not updated.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}
}
