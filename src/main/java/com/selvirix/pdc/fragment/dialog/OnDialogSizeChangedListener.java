/*
 * Callback that receives a dialog's new width and height as two integers.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnDialogSizeChangedListener {
	
	void onDialogSizeChanged(int width, int height);

}
