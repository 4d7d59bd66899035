/*
 * Callback that TrivialExitDialog fires only from its second, yes-labelled button, before
 * dismissing.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnTrivialExitListener {

	public void onTrivialExitListener();

}
