package com.selvirix.pdc.fragment.dialog;

/**
 * Error dialog whose texts are supplied at runtime.
 */
public class ErrorGenericDialog extends ErrorDialog {

	private String[] texts;
	
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	/**
	 * Null if setTexts was never called.
	 */
	@Override
	protected String[] getTexts() {
		return texts;
	}

	// Texts are given through setTexts, so no resource array is used.
	@Override
	protected int getTextsArrayResourceId() {
		return 0;
	}
}
