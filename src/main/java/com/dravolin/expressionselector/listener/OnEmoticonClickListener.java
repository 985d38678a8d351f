/*
 * Receives picks from the emoticon grid: either an emoticon's name with its drawable id, or the
 * delete cell.
 */
package com.dravolin.expressionselector.listener;

public interface OnEmoticonClickListener {
	void onDeleteClick();

	void onEmoticonClick(String name, int resourcesID);
}
