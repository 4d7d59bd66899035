/*
 * Two callbacks that UpdateAppMandatoryDialog fires from its no and update buttons respectively.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnUpdateMandatoryAppListener {
	
	public void onUpdateMandatoryAppNo();
	public void onUpdateMandatoryAppYes();

}
