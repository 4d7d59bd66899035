package com.selvirix.pdc.a;

import android.os.Bundle;

import com.selvirix.pdc.fragment.other.Command;
import com.facebook.CallbackManager;

/**
 * Declares methods that represent actions which fragments on the app have
 * in common, so they need to be handled by the containing MainActivity.
 */
public interface OnCommonActionListener
{

	public void onGoToWelcomeMenu();
	public void onGoToMainMenu();
	public void onGoToMessageToUser();
	public void onGoBack();
	public void onGoToPrivacy();
	public void onGoToLocationOptions(Bundle command100And070);
	public void onGoToLocationService(Bundle command100And070);
	public void onGoToLocationManual(Bundle command100And070);
	/**
	 * In MainActivity the boolean only decides whether the ad transaction is put on the back
	 * stack, so back can return from the ad.
	 */
	public void onGoToAdvertisement(Command command, boolean doAddToBackStack);
	
	public CallbackManager getFacebookCallbackManager();

}
