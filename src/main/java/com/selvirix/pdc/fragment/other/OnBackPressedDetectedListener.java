/*
 * Implemented by the fragments, each deciding where a back press navigates.
 */
package com.selvirix.pdc.fragment.other;

public interface OnBackPressedDetectedListener {
	public void onBackPressedDetected();
}
