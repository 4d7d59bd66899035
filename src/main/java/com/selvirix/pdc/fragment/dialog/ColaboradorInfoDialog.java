/*
 * Close-button info dialog on ClosingTextsOneButtonDialog that shows texts set through setTexts;
 * getTextsArrayResourceId returns -1 because no array resource is used.
 */
package com.selvirix.pdc.fragment.dialog;

import com.selvirix.pdc.R;

public class ColaboradorInfoDialog extends ClosingTextsOneButtonDialog {
	
	private String[] texts;	
	
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	@Override
	protected String[] getTexts() {
		return texts;
	}
	
	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}

	@Override
	protected int getTextsArrayResourceId() {
		return -1;
	}
}
