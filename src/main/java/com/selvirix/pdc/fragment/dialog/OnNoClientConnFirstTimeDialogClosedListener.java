/*
 * Two callbacks letting the implementer react to either a retry choice or an exit choice.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnNoClientConnFirstTimeDialogClosedListener {

	void onTryAgain();
	void onExit();

}
