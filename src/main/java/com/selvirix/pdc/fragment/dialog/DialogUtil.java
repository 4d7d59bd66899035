/*
 * Static helpers that each build one dialog fragment, hand it the caller's listener and any texts
 * or resource id, and show it through the activity's support FragmentManager. Each helper sets
 * every value on the dialog before calling show. Most helpers also call setCancelable(false), so
 * Back and outside touches do not close the dialog and it closes through its buttons. The error
 * helpers go through ErrorDialog, whose button passes the goBackOnClosed flag to the listener, so
 * the caller decides whether to navigate back. Dialogs are shown either under the shared TAG or
 * under a tag string of their own.
 */
package com.selvirix.pdc.fragment.dialog;

import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.other.OnLinkAdToWebListener;
import com.selvirix.pdc.task.other.OnRegistrationListener;

public class DialogUtil {

	/**
	 * Shared FragmentManager tag for the error and info dialogs. Because several dialogs use it, a
	 * findFragmentByTag lookup with it cannot tell which of them it found.
	 */
	private static final String TAG = "dialog";
	
	/**
	 * Shows the low-storage save error. If goBackOnClosed is true, the dialog passes true to
	 * listener.onErrorDialogClosed when its button is pressed. listener may be null, in which case
	 * the click only dismisses the dialog.
	 */
	public static void showDialogErrorSavingInDBLowStorage(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorSavingDBLowStorageDialog errorDialog = new ErrorSavingDBLowStorageDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		// Non-cancelable, so the dialog can only be closed through its button, and the button is
		// where ErrorDialog calls the listener.
		errorDialog.setCancelable(false);
		// DialogFragment.show commits a fragment transaction, so, as with any show call, it must
		// not run after the activity has saved its state.
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Same setup as the low-storage helper, but with the texts for a save error of unknown cause.
	 */
	public static void showDialogErrorSavingInDBUnkownCause(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorSavingDBUnknownCauseDialog errorDialog = new ErrorSavingDBUnknownCauseDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}

	/**
	 * Same error-dialog setup, with the no-client-connection texts.
	 */
	public static void showDialogErrorNoClientConn(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorCommNoClientConnDialog errorDialog = new ErrorCommNoClientConnDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}

	/**
	 * Same error-dialog setup, with the unknown communication error texts.
	 */
	public static void showDialogErrorCommUnknownCause(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorCommUnknownDialog errorDialog = new ErrorCommUnknownDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Generic error whose texts come from the caller. ErrorGenericDialog returns 0 as its array id
	 * and supplies these texts instead. The array is stored as given, not copied.
	 */
	public static void showDialogErrorGeneric(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed, String[] texts) {
		ErrorGenericDialog errorDialog = new ErrorGenericDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setTexts(texts);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Same error-dialog setup, with the CRC-or-decoding error texts.
	 */
	public static void showDialogErrorCrcOrDecodingInClient(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorCrcOrDecodingInClientDialog errorDialog = new ErrorCrcOrDecodingInClientDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Same error-dialog setup, with the unknown server error texts.
	 */
	public static void showDialogErrorUnknownInServer(FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorUnknownInServerDialog errorDialog = new ErrorUnknownInServerDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Unlike the other helpers, the texts-array id comes first in the parameter list. It is stored
	 * on the dialog before show, so getTextsArrayResourceId returns it instead of the default 0.
	 */
	public static void showDialogErrorNoDataInServer(int textArrayResourceId, FragmentActivity activity, OnErrorDialogClosedListener listener, boolean goBackOnClosed) {
		ErrorNoDataInServerDialog errorDialog = new ErrorNoDataInServerDialog();
		errorDialog.setTextsArrayResId(textArrayResourceId);
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setGoBackOnClosed(goBackOnClosed);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Returns the shown dialog typed as ClapperDialogFragment, so the caller can hold it, for
	 * example to dismiss it later. The listener gets onExit or onTryAgain from the dialog's two
	 * buttons.
	 */
	public static ClapperDialogFragment showDialogNoClientConnFirstTime(FragmentActivity activity, OnNoClientConnFirstTimeDialogClosedListener listener) {
		NoClientConnFirstTimeDialog dialog = new NoClientConnFirstTimeDialog();
		dialog.setOnNoClientConnFirstTimeDialogClosedListener(listener);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
		return dialog;
	}
	
	/**
	 * The two update helpers differ only in dialog class and listener type, and neither takes a
	 * goBackOnClosed flag.
	 */
	public static void showDialogUpdateAppAdvise(FragmentActivity activity, OnUpdateAdviseAppListener listener) {
		UpdateAppAdviseDialog dialog = new UpdateAppAdviseDialog();
		dialog.setOnUpdateAdviseAppListener(listener);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	public static void showDialogUpdateAppMandatory(FragmentActivity activity, OnUpdateMandatoryAppListener listener) {
		UpdateAppMandatoryDialog dialog = new UpdateAppMandatoryDialog();
		dialog.setOnUpdateMandatoryAppListener(listener);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * The texts are given to the dialog as supplied, together with the listener.
	 */
	public static void showDialogAppStateInfo(FragmentActivity activity, OnAppStateInfoDialogListener listener, String[] texts) {
		AppStateInfoDialog dialog = new AppStateInfoDialog();
		dialog.setOnAppStateInfoDialogListener(listener);
		dialog.setTexts(texts);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	/**
	 * Same pattern as the state-info helper, with the no-service dialog and its listener type.
	 */
	public static void showDialogAppStateNoService(FragmentActivity activity, OnAppStateNoServiceDialogListener listener, String[] texts) {
		AppStateNoServiceDialog dialog = new AppStateNoServiceDialog();
		dialog.setOnAppStateNoServiceDialogListener(listener);
		dialog.setTexts(texts);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Takes no listener: the dialog only gets the texts and is made non-cancelable.
	 */
	public static void showDialogColaboradorInfo(FragmentActivity activity, String[] texts) {
		ColaboradorInfoDialog dialog = new ColaboradorInfoDialog();
		dialog.setTexts(texts);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * setCancelable runs before the listener setter here. The order does not matter, because both
	 * run before show.
	 */
	public static void showDialogAdLinkWebAdvice(FragmentActivity activity, OnLinkAdToWebListener listener) {
		AdLinkWebAdviceDialog dialog = new AdLinkWebAdviceDialog();
		dialog.setCancelable(false);
		dialog.setOnLinkAdToWebListener(listener);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * goBackOnClosed is never set here, so it keeps ErrorDialog's default of false and the
	 * listener always receives false. The dialog's own TAG is used instead of the shared one.
	 */
	public static void showDialogErrorNotUserNameInServer(FragmentActivity activity, OnErrorDialogClosedListener listener) {
		ErrorNoUserNameInServerDialog errorDialog = new ErrorNoUserNameInServerDialog();
		errorDialog.setOnErrorDialogClosedListener(listener);
		errorDialog.setCancelable(false);
		errorDialog.show(activity.getSupportFragmentManager(), ErrorNoUserNameInServerDialog.TAG);
	}

	/**
	 * textResourceId is passed on unchanged, and the dialog returns it as its texts-array id.
	 */
	public static void showDialogNoAvailableNewGameIds(FragmentActivity activity,
			 OnGameEventListener onGameEventListener, int textResourceId) {
		NoAvailableNewGameInServerDialog dialog = new NoAvailableNewGameInServerDialog();
		dialog.setOnGameEventListener(onGameEventListener);	
		dialog.setTextResourceId(textResourceId);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), NoAvailableNewGameInServerDialog.TAG);
	}	
	
	/**
	 * setCancelable is not called, so the dialog keeps DialogFragment's default and can be
	 * dismissed with Back or an outside touch.
	 */
	public static void showDialogTrivialExit(FragmentActivity activity,  OnTrivialExitListener listener) {
		TrivialExitDialog dialog = new TrivialExitDialog();
		dialog.setOnTrivialExitListener(listener);
		dialog.show(activity.getSupportFragmentManager(), "TrivialExitDialog");
	}	
	
	/**
	 * The Fb share and invite result helpers take no listener, and each dialog is shown under a
	 * tag equal to its class name.
	 */
	public static void showDialogFbShareCancel(FragmentActivity activity) {
		FbShareCancelDialog dialog = new FbShareCancelDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "FbShareCancelDialog");
	}
	
	public static void showDialogFbInviteCancel(FragmentActivity activity) {
		FbInviteCancelDialog dialog = new FbInviteCancelDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "FbInviteCancelDialog");
	}
	
	public static void showDialogFbShareError(FragmentActivity activity) {
		FbShareErrorDialog dialog = new FbShareErrorDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "FbShareErrorDialog");
	}	
	
	public static void showDialogFbInviteError(FragmentActivity activity) {
		FbInviteErrorDialog dialog = new FbInviteErrorDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "FbInviteErrorDialog");
	}	
	
	public static void showDialogFbInviteSuccess(FragmentActivity activity) {
		FbInviteSuccessDialog dialog = new FbInviteSuccessDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "FbInviteSuccessDialog");
	}	
	
	/**
	 * setCancelable is not called, so the dialog stays cancelable by default. It is shown under
	 * the tag RegistrationDialog rather than under its class name.
	 */
	public static void showDialogRegistrationOK(FragmentActivity activity, OnRegistrationListener onRegistrationListener) {
		RegistrationOKDialog dialog = new RegistrationOKDialog();
		dialog.setOnRegistrationListener(onRegistrationListener);
		dialog.show(activity.getSupportFragmentManager(), "RegistrationDialog");
	}
	
	public static void showDialogRegistrationWhyCountry(FragmentActivity activity) {
		RegistrationCountryWhyDialog dialog = new RegistrationCountryWhyDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "RegistrationCountryWhyDialog");
	}
	
	/**
	 * Takes no listener and uses the class name as the tag.
	 */
	public static void showDialogSugerenciasEmpty(FragmentActivity activity) {
		SugerenciasEmptyDialog dialog = new SugerenciasEmptyDialog();
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "SugerenciasEmptyDialog");
	}	
	
	/**
	 * Among the Sugerencias helpers, only this one takes a listener.
	 */
	public static void showDialogSugerenciasThanks(FragmentActivity activity, OnSugerenciasDialogClosedListener listener) {
		SugerenciasThanksDialog dialog = new SugerenciasThanksDialog();
		dialog.setOnSugerenciasDialogClosedListener(listener);
		dialog.setCancelable(false);
		dialog.show(activity.getSupportFragmentManager(), "SugerenciasThanksDialog");
	}	
	
	/**
	 * Uses the nested Listener type of ProfileEmailReceivedDialog, set after setCancelable and
	 * before show.
	 */
	public static void showDialogProfileEmailReceived(FragmentActivity activity, ProfileEmailReceivedDialog.Listener listener) {
		ProfileEmailReceivedDialog dialog = new ProfileEmailReceivedDialog();	
		dialog.setCancelable(false);		
		dialog.setListener(listener);		
		dialog.show(activity.getSupportFragmentManager(), "ProfileEmailReceivedDialog");
	}		
	
	public static void showDialogLoginOk(FragmentActivity activity, LoginOkDialog.Listener listener) {
		LoginOkDialog dialog = new LoginOkDialog();
		dialog.setCancelable(false);
		
		dialog.setListener(listener);		
		dialog.show(activity.getSupportFragmentManager(), LoginOkDialog.TAG);
	}		
	
	/**
	 * Sets both the dialog's fixed texts array and these caller texts. The texts are stored as
	 * given.
	 */
	public static void showDialogForgetPasswOk(FragmentActivity activity, ForgetPasswOkDialog.Listener listener, String[] texts) {
		ForgetPasswOkDialog dialog = new ForgetPasswOkDialog();
		dialog.setTexts(texts);
		dialog.setCancelable(false);
		
		dialog.setListener(listener);	
		dialog.show(activity.getSupportFragmentManager(), ForgetPasswOkDialog.TAG);
	}		
}
