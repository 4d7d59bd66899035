/*
 * Error dialog whose texts-array id is set at run time through setTextsArrayResId. Until that
 * setter is called, the id is 0.
 */
package com.selvirix.pdc.fragment.dialog;

public class ErrorNoDataInServerDialog extends ErrorDialog {

	private int textsArrayResId;
	
	public void setTextsArrayResId(int textsArrayResId) {
		this.textsArrayResId = textsArrayResId;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return textsArrayResId;
	}
	
}
