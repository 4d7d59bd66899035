/*
 * Callbacks the main menu calls for each of its options and its FAQ action-bar button; an
 * implementing activity also supplies the common actions this interface extends.
 */
package com.selvirix.pdc.fragment.menu;

import com.selvirix.pdc.a.OnCommonActionListener;

public interface OnMainMenuOptionListener extends OnCommonActionListener {
	public void onMainMenuOptionFaq();
	public void onMainMenuOptionGame();
	public void onMainMenuOptionColaboradores();
	public void onMainMenuOptionSugerencias();
	public void onMainMenuOptionProfileMaintain();
	public void onGoToLicensePrivacy();
}
