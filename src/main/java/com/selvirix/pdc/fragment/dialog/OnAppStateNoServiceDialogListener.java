/*
 * Single no-argument callback signalling that its associated dialog has closed.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnAppStateNoServiceDialogListener {

	public void onAppStateNoServiceDialogClosed();

}
