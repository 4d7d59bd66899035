/*
 * Error dialog whose texts come from the dialog_error_saving_in_db_low array resource.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ErrorSavingDBLowStorageDialog extends ErrorDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_saving_in_db_low;
	}
}
