/*
 * Callbacks through which the welcome screen reports a login or register choice.
 */
package com.selvirix.pdc.fragment.menu;

public interface OnChooseLoginRegisterListener {
	public void onChooseLogin();
	public void onChooseRegister();
}
