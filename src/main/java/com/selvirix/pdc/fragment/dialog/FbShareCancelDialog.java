package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class FbShareCancelDialog extends ClosingTextsOneButtonDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_fb_share_cancel;
	}
}
