/*
 * Error dialog whose texts come from the dialog_error_comm_no_client_conn array resource.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ErrorCommNoClientConnDialog extends ErrorDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_comm_no_client_conn;
	}
}
