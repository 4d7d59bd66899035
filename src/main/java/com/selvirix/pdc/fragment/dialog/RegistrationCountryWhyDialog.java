package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class RegistrationCountryWhyDialog extends ClosingTextsOneButtonDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_registration_country_why;
	}
}
