/*
 * Supplies list rows from a comma-separated menu string, building one centered TextView per row
 * and colouring one chosen row red. The caller picks that row with setRedTextPosition and then has
 * the list redrawn. Until that happens, pos stays -1 and every row is drawn in the black colour.
 */
package com.welvano.bsnhelper.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.templib.bean.MenuBean;
import com.dorremex.templib.utils.PublicUtils;
import com.norrotor.postbar.R;

public class CommonItemAdapter extends BaseAdapter {
	private String[] mDataArray;
	private Context mContext;
	/*设置红色字体的Position*/
	private int pos;
	public CommonItemAdapter(Context context, MenuBean bean) {
		mContext = context;
		// -1 means no row is highlighted.
		pos = -1;
		if(bean!=null && bean.getMenu()!=null) {
			// For example, "A,B,C" gives three rows; a null bean or null menu gives an empty
			// array, so getCount returns 0 instead of failing.
			mDataArray = bean.getMenu().split(",");
		}
		else {
			mDataArray = new String[0];
		}
	}
	
	
	@Override
	public int getCount() {
		return mDataArray.length;
	}

	@Override
	public String getItem(int position) {
		return mDataArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is never reused.
		TextView tv = new TextView(mContext);
		tv.setWidth(AbsListView.LayoutParams.MATCH_PARENT);
		tv.setHeight(PublicUtils.dp2px(mContext, 50));
		tv.setPadding(PublicUtils.dp2px(mContext, 5), 0, 0, PublicUtils.dp2px(mContext, 5));
		tv.setGravity(Gravity.CENTER);
		tv.setText(getItem(position));
		tv.setTextSize(18);
		/*设置选中项的红色字体*/
		if(pos >= 0 && position == pos)
			tv.setTextColor(mContext.getResources().getColor(R.color.title_red));
		else
			tv.setTextColor(mContext.getResources().getColor(R.color.black_ee));

		return tv;
	}
	
	/**
	 * Only stores the index; a negative value or an index past the last row leaves every row
	 * black.
	 */
	public void setRedTextPosition(int position){
		this.pos = position;
	}
}
