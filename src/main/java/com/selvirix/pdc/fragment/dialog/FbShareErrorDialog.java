package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class FbShareErrorDialog extends ClosingTextsOneButtonDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_fb_share_error;
	}
}
