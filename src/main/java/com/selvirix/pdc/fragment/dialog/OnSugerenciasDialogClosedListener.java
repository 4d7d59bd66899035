/*
 * Callback that SugerenciasThanksDialog invokes from its only button just before dismissing
 * itself.
 */
package com.selvirix.pdc.fragment.dialog;

public interface OnSugerenciasDialogClosedListener {

	public void onSugerenciasThanksDialogClosed();

}
