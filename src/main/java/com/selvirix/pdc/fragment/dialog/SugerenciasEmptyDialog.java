package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class SugerenciasEmptyDialog extends ClosingTextsOneButtonDialog {

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_sugerencias_empty;
	}
}
