/*
 * Declares one no-argument callback, onLinkAdToWebListener, for implementers to handle.
 */
package com.selvirix.pdc.fragment.other;

public interface OnLinkAdToWebListener {
	public void onLinkAdToWebListener();
}
