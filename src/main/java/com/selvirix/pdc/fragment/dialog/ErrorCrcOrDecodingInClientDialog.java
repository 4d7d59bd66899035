/*
 * Error dialog whose texts come from the dialog_error_crc_or_decoding_in_client array resource.
 * All other behavior comes from ErrorDialog.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ErrorCrcOrDecodingInClientDialog extends ErrorDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_crc_or_decoding_in_client;
	}
}
