/*
 * Declares a single no-argument callback, onNoExitApp, that every implementing listener must
 * provide.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnAppExitDialogListener {
	
	void onNoExitApp();
}
