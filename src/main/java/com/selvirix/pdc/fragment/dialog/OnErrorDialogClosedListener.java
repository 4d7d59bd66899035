package com.selvirix.pdc.fragment.dialog;

public interface OnErrorDialogClosedListener {

	/**
	 * Called when the error dialog closes, passing along its goBackOnClosed flag.
	 */
	void onErrorDialogClosed(boolean goBackOnClosed);

}
