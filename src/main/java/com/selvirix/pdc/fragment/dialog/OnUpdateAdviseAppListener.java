/*
 * Two callbacks that UpdateAppAdviseDialog fires from its not-now and update buttons respectively.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnUpdateAdviseAppListener {

	public void onUpdateAdviseAppNotNow();
	public void onUpdateAdviseAppYes();
	
}
