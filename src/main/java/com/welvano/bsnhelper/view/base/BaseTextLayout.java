/*
 * Builds a settings-style row from XML attributes. The attributes are read into fields first, then
 * the row layout is inflated into this LinearLayout, and initView applies those fields to the
 * inflated children: icon, arrow, top and bottom divider lines, title and a numeric badge. After
 * construction only the title, the badge count and the notify text can change, through public
 * setters that act on child views cached during initView. Those setters depend on init having run,
 * which every constructor ensures.
 */
package com.welvano.bsnhelper.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.flyco.tablayout.widget.MsgView;
import com.dorremex.easylinkingutils.utils.StringUtil;

public class BaseTextLayout extends LinearLayout {
	private MsgView mv_notify_num;
	private TextView tv_title;
	private boolean isTopLineVisable = false;
	private boolean isBottomLineVisable = false;
	private boolean isIconVisable = false;
	private boolean isArrowVisable = false;
	private int topLeftMargin = 0;
	private int topRightMargin = 0;
	private int bottomLeftMargin = 0;
	private int bottomRightMargin = 0;
	private String title = "";
	private String num = "";
	private Drawable icon = null;
	private int backgroundColor = Color.WHITE;
	private Context context;

	private TextView tv_notify;

	/**
	 * Each constructor stores the context before calling init, because initAttrs and the inflate
	 * call both read it. A code-created instance passes null attrs, so every field keeps its
	 * declared default.
	 */
	public BaseTextLayout(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public BaseTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public BaseTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(attrs);
	}

	/**
	 * The order matters. Attributes must be read before initView uses them, and inflation must
	 * come before initView, whose findViewById calls would otherwise find no children.
	 */
	private void init(AttributeSet attrs) {
		initAttrs(attrs);
		View.inflate(context, R.layout.common_text_layout, this);
		initView();
	}

	private void initAttrs(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.BaseTextLayout);
			// Each index selects an entry of the BaseTextLayout styleable array and is copied into
			// the field it is assigned to. The defaults (white, 0 px, false) apply when an
			// attribute is absent. getString and getDrawable return null when unset, so title, num
			// and icon can become null here.
			backgroundColor = ta.getColor(0, Color.WHITE);
			topLeftMargin = ta.getDimensionPixelSize(2, 0);
			topRightMargin = ta.getDimensionPixelSize(3, 0);
			bottomLeftMargin = ta.getDimensionPixelSize(4, 0);
			bottomRightMargin = ta.getDimensionPixelSize(5, 0);
			isTopLineVisable = ta.getBoolean(6, false);
			isBottomLineVisable = ta.getBoolean(7, false);
			isIconVisable = ta.getBoolean(8, false);
			isArrowVisable = ta.getBoolean(9, false);
			title = ta.getString(1);
			num = ta.getString(10);
			icon = ta.getDrawable(11);
			// The TypedArray goes back to its pool once every value has been copied out, so it
			// must not be read after this call.
			ta.recycle();
		}
	}

	private void initView() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_bg);
		ll.setBackgroundColor(backgroundColor);
		RelativeLayout ll_content = (RelativeLayout) findViewById(com.dorremex.basemoudle.R.id.ll_content);
		ImageView iv_icon = (ImageView) ll_content.findViewById(R.id.iv_icon);
		// An enabled icon with no drawable stays visible and shows whatever image the layout file
		// supplies.
		if (isIconVisable) {
			iv_icon.setVisibility(View.VISIBLE);
			if (icon != null) {
				iv_icon.setImageDrawable(icon);
			}

		} else {
			iv_icon.setVisibility(View.GONE);
		}
		ImageView iv_arrow = (ImageView) ll_content.findViewById(R.id.iv_arrow);
		if (isArrowVisable) {
			iv_arrow.setVisibility(View.VISIBLE);
		} else {
			// A hidden arrow uses INVISIBLE rather than GONE, so it still reserves its space in
			// the layout.
			iv_arrow.setVisibility(View.INVISIBLE);
		}

		if (isTopLineVisable) {
			TextView tv_topLine = (TextView) findViewById(R.id.tv_topline);
			tv_topLine.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) tv_topLine
					.getLayoutParams();
			// Only positive margins override the inflated layout params; a 0, the default, leaves
			// the layout file's margin as it is. setLayoutParams then applies the changed params
			// to the view.
			if (topLeftMargin > 0) {
				layoutParams.leftMargin = topLeftMargin;
			}
			if (topRightMargin > 0) {
				layoutParams.rightMargin = topRightMargin;
			}
			tv_topLine.setLayoutParams(layoutParams);
		} else {
			TextView tv_topLine = (TextView) findViewById(R.id.tv_topline);
			tv_topLine.setVisibility(View.GONE);
		}

		if (isBottomLineVisable) {
			TextView tv_bottomline = (TextView) findViewById(R.id.tv_bottomline);
			tv_bottomline.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) tv_bottomline
					.getLayoutParams();
			// The bottom line follows the same rule as the top one: a zero margin keeps the
			// inflated value.
			if (bottomLeftMargin > 0) {
				layoutParams.leftMargin = bottomLeftMargin;
			}
			if (bottomRightMargin > 0) {
				layoutParams.rightMargin = bottomRightMargin;
			}
			tv_bottomline.setLayoutParams(layoutParams);
		} else {
			TextView tv_bottomline = (TextView) findViewById(R.id.tv_bottomline);
			tv_bottomline.setVisibility(View.GONE);
		}

		tv_title = (TextView) ll_content.findViewById(com.dorremex.easysdk.R.id.tv_title);
		// title is null when the attribute is unset, and TextView shows null as empty text.
		tv_title.setText(title);

		mv_notify_num = (MsgView) ll_content.findViewById(R.id.mv_notify_num);
		// Only a non-empty count is applied here; otherwise the badge keeps whatever visibility
		// the layout file gives it.
		if (!StringUtil.isEmpty(num)) {
			setNum(num);
		}

		// tv_notify is only cached here and stays in its inflated state until setStringNotify is
		// called.
		tv_notify = (TextView) ll_content.findViewById(R.id.tv_notify);
	}

	/**
	 * Parses num as a decimal integer. For example, "5" shows 5 and "150" shows 99+, while "0" or
	 * "-3" hides the badge. Non-numeric text or null makes valueOf throw, and the catch turns that
	 * into hiding the badge.
	 */
	public void setNum(String num) {
		try {
			Integer integer = Integer.valueOf(num);
			if (integer <= 0) {
				mv_notify_num.setVisibility(View.GONE);
			} else {
				mv_notify_num.setVisibility(View.VISIBLE);
				mv_notify_num.setText(integer + "");
				if (integer > 99) {
					mv_notify_num.setText("99+");
				} else {
					mv_notify_num.setText(integer + "");
				}
			}
		} catch (Exception e) {
			mv_notify_num.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}
	
	/**
	 * Reads back the displayed text, so it reflects the last setTitle or the XML title. It returns
	 * an empty string when neither was set.
	 */
	public String getTitle() {
		return tv_title.getText().toString();
	}
	
	/**
	 * Empty text both clears and hides the view, so a later non-empty value has to make it visible
	 * again, which the else branch does.
	 */
	public void setStringNotify(String notify) {
		if (StringUtil.isEmpty(notify)) {
			tv_notify.setText("");
			tv_notify.setVisibility(View.GONE);
		} else {
			tv_notify.setText(notify);
			tv_notify.setVisibility(View.VISIBLE);
		}
	}
}
