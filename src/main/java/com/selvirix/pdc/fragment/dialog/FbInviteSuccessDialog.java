package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class FbInviteSuccessDialog extends ClosingTextsOneButtonDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_fb_invite_success;
	}
}
