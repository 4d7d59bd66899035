/*
 * Adds onGoToColaboradoresType, taking a type string and an index, to the common action callbacks.
 */
package com.selvirix.pdc.fragment.menu;

import com.selvirix.pdc.a.OnCommonActionListener;

public interface OnColaboradorMenuOptionListener  extends OnCommonActionListener {
	public void onGoToColaboradoresType(String type, int index);
}
