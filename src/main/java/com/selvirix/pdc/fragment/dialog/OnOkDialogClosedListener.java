/*
 * One callback for a dialog closing, passing a boolean login flag to the implementer.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnOkDialogClosedListener {

	void onOkDialogClosed(boolean login);

}
