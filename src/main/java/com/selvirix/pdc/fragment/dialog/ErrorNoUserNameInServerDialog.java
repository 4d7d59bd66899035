/*
 * Error dialog for the dialog_error_no_username_in_server array. TAG is the fragment tag that
 * DialogUtil shows it under.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ErrorNoUserNameInServerDialog extends ErrorDialog {

	public static final String TAG = "ErrorNotUserNameInServerDialog";
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_no_username_in_server;
	}
}
