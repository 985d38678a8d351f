/*
 * Declares a callback that receives x and y values and a scale factor.
 */
package com.dorremex.appcontroller.view.shrinkView;

interface OnRotateListener {
	void onRotate(float x, float y, float scale);
}
