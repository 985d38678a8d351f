package com.welvano.bsnhelper.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Headers are described per item: each position reports its header id through getHeaderId.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the header id associated with the specified position.
	 * 
	 * @param position
	 *            the position
	 * @return the header id
	 */
	long getHeaderId(int position);
	
}
