package com.welvano.bsnhelper.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Like {@link StickyGridHeadersSimpleAdapter}, but headers are described by
 * their number and the count of items under each header
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	int getNumHeaders();

	/**
	 * Number of items under the given header, for headers 0 through getNumHeaders() - 1.
	 */
	int getCountForHeader(int header);

}
