/*
 * Single no-argument callback. DialogUtil.showDialogAppStateInfo hands an implementation of it to
 * AppStateInfoDialog.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnAppStateInfoDialogListener {

	void onAppStateInfoDialogClosed();
}
