/*
 * Single no-argument callback signalling that its associated dialog was closed.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnFbInviteExplainDialogListener {

	public void onFbInviteExplainDialogClosed();

}
