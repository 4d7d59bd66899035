/*
 * Error dialog whose texts come from the dialog_error_unknown_in_server array resource.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ErrorUnknownInServerDialog extends ErrorDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_unknown_in_server;
	}
}
