package com.selvirix.pdc.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.ImageSize;
import com.selvirix.pdc.fragment.dialog.ClapperDialogFragment;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnAppStateInfoDialogListener;
import com.selvirix.pdc.fragment.dialog.OnAppStateNoServiceDialogListener;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.dialog.OnNoClientConnFirstTimeDialogClosedListener;
import com.selvirix.pdc.fragment.dialog.OnUpdateAdviseAppListener;
import com.selvirix.pdc.fragment.dialog.OnUpdateMandatoryAppListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.services.AdIdsRequestService;
import com.selvirix.pdc.services.InitialGameService;
import com.selvirix.pdc.services.LocationTransferService;
import com.selvirix.pdc.services.NewSessionService;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.session.PrefsAppStateEnum;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.other.GetMessageToUserTask;
import com.selvirix.pdc.task.other.GetPreferencesTask;
import com.selvirix.pdc.task.other.LoadSoundsTask;
import com.selvirix.pdc.task.other.OnGetMessageToUserListener;
import com.selvirix.pdc.task.other.OnGetPreferencesListener;
import com.selvirix.pdc.task.other.OnLastLocationListener;
import com.selvirix.pdc.task.other.OnSoundsLoadedListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.selvirix.pdc.util.SystemUtil;

import java.util.UUID;

/**
 * <p>
 * This activity is the first along the process of starting the application. It makes some initialization tasks, 
 * loads user preferences and determines if it is needed to stop the app due to errors in communication 
 * with the server or to update notifications.
 * <p>
 * When the conditions are right and the application is able to start, then the main activity is called.
 * 
 */
public class SplashActivity extends FragmentActivity implements 
		OnGetPreferencesListener,
		OnErrorDialogClosedListener,
		OnNoClientConnFirstTimeDialogClosedListener,
		OnUpdateAdviseAppListener,
		OnUpdateMandatoryAppListener,
		OnAppStateInfoDialogListener,
		OnAppStateNoServiceDialogListener,
		OnSoundsLoadedListener,
		OnLastLocationListener,
		OnGetMessageToUserListener {
	
	/**
	 * Log tag, matching the class name.
	 */
	private static final String TAG = "SplashActivity";
	
	/**
	 * Only the no-connection dialog is kept here, so that onPause can dismiss it; the other
	 * dialogs opened through DialogUtil are not tracked.
	 */
	private ClapperDialogFragment currentShowingClapperDialog = null;

	/**
	 * Allows one silent retry against the second server per activity instance. Once false it is
	 * never reset, so any later failure goes straight to the error dialog.
	 */
	private boolean getPreferencesFirstTrial = true;
	
	//
	// Overrides:
	//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		// Any setup failure is only logged. The activity stays open and the startup chain still
		// runs from onResume, possibly without the logo or version text.
		try {
			
			// Init ClientManager to decide initial host to try communications
			ClientManager.initialize();
			
			// Initialize layout stuff
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// requestWindowFeature must come before setContentView; Android throws if content has
			// already been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.splash_screen);
			// Keeps the screen on while the startup checks and loading run.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			// Must follow setContentView, because it looks up views of the splash layout by id.
			initializeComponents();
			
		} catch (Exception ex) {
			Logging.error(TAG, ex.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The dialog is closed when leaving the foreground. onResume restarts the preference
		// request, which can show it again if the connection still fails.
		if (currentShowingClapperDialog != null) {
        	Dialog dialog = currentShowingClapperDialog.getDialog();
        	if (dialog != null) {
        		dialog.dismiss();
        	}
        }
	}
	
	@Override
	public void onResume() {
		// onResume runs after onCreate and on every return to the foreground. Each run restarts
		// the whole chain from the preference request.
		super.onResume();
		
        // Get Preferences from server
        getPreferences();
	}
	
	//
	// OnGetPreferencesListener implementation
	//
	@Override
	public void onGetPreferences() {
		
		// Check if app must stop its execution due to No-Service state
		checkAppStateNoService();
	}

	@Override
	public void onErrorUnknownInServer() {	
		DialogUtil.showDialogErrorUnknownInServer(this, this, true);
	}

	@Override
	public void onErrorCommNoClientConn() {
		// Kept so onPause can dismiss it.
		currentShowingClapperDialog =
				DialogUtil.showDialogNoClientConnFirstTime(this, this);
	}

	@Override
	public void onErrorCommUnknownInLastLocationTask() {
		DialogUtil.showDialogErrorCommUnknownCause(this, this, true);		
	}
	
	@Override
	public void onErrorCommUnknownInGetPreferencesTask() {
		
		// On the first failure no dialog is shown;
		// a second trial is made with a different host
		if (getPreferencesFirstTrial) {
			
			// Switch to the second server
			ClientManager.getInstance().setServer2();
			
			// Cleared before the retry, so a second failure of the retried request reaches the
			// dialog branch instead of retrying forever.
			getPreferencesFirstTrial = false;
			
			// We need to try again here
			getPreferences();
		}
		else {
			// Show error dialog 
			DialogUtil.showDialogErrorCommUnknownCause(this, this, true);	
		}
	}
	
	@Override
	public void onErrorCrcOrDecodingInClient() {
		DialogUtil.showDialogErrorCrcOrDecodingInClient(this, this, true);
	}
	
	//
	// OnErrorDialogClosedListener implementation
	//
	@Override
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		
		// true leaves through onBackPressed; false restarts the chain with a new preference
		// request.
		if (goBackOnClosed) {
			
			// Get out of the app
			onBackPressed();
		}
		else {
			
			// Try again
			getPreferences();
		}
	}

	//
	// OnNoClientConnFirstTimeDialogClosedListener implementation
	//
	@Override
	public void onExit() {
		// On this activity, onBackPressed finishes it and leaves the startup flow.
		onBackPressed();
	}
	@Override
	public void onTryAgain() {
		getPreferences();
	}

	//
	// OnUpdateAdviseAppListener implementation
	//
	@Override
	public void onUpdateAdviseAppYes() {
		// User press "Yes"
		goToAppInGPS();
	}
	/**
	 * Declining the optional update resumes the chain at the info-message check.
	 */
	@Override
	public void onUpdateAdviseAppNotNow() {
		// User press "Not now" or ignored dialog message and dismissed (by pushing back button)
		checkAppStateInfo();
	}
	
	//
	// OnUpdateMandatoryAppListener implementation
	//
	@Override
	public void onUpdateMandatoryAppYes() {
		// User press "Yes"
		goToAppInGPS();
	}
	/**
	 * Without the mandatory update the app does not go on.
	 */
	@Override
	public void onUpdateMandatoryAppNo() {
		// User press "No" or ignored dialog message and dismissed (by pushing back button). Then back
		onBackPressed();
	}
	
	//
	// OnAppStateInfoDialogListener implementation
	//
	@Override
	public void onAppStateInfoDialogClosed() {
		// The chain goes on to the location step once the info message is closed.
		getLastLocation();
	}

	//
	// OnAppStateNoServiceDialogListener implementation
	//
	@Override
	public void onAppStateNoServiceDialogClosed() {
		// Go back out of the app
		onBackPressed();
	}

	//
	// OnSoundsLoadedListener implementation
	//
	@Override
	public void onSoundsLoaded() {
		// Last step of the chain.
		goToMainActivity();
	}

	//
	// OnLastLocationListener implementation
	//
	@Override
	public void onGetLastLocationDone() {
		// Both branches end in startServicesAndGoOn. The message task only adds a step when an
		// installation UUID is present.
		if (UserData.getInstance().getInstallationUuid() != null) {
			GetMessageToUserTask task = new GetMessageToUserTask();
			task.setOnGetMessageToUserListener(this);
			task.execute();
		}
		else {
			startServicesAndGoOn();
		}
	}
	
	//
	// OnGetMessageToUserListener implementation
	//
	@Override
	public void onGetMessageToUserDone() {
		
		// There is no option but to go on
		startServicesAndGoOn();
	}
	
	//
	// Non public methods:
	//
	
	private void getPreferences() {
		
		// If first time, create the UUID for this installation
    	if (UserData.getInstance().getInstallationUuid() == null) {
    		// Generated only when none is stored, so retries and resumes keep the same
    		// installation UUID.
    		UserData.getInstance().setInstallationUuid(UUID.randomUUID().toString());		
    	}
    	
    	// A new task and a new request on every call: first run, retry, or resume.
    	GetPreferencesTask task = new GetPreferencesTask(true);
    	task.setContext(this);
    	task.setOnGetPreferencesListener(this);
    	task.execute();	
    }
	
	// Checks if app must stop its execution due to No-Service state
	private void checkAppStateNoService() {
		// Chain order: no-service check, version check, info message, location step, optional
		// message to user, services, sounds, main activity. Each step either shows a dialog whose
		// listener resumes the chain, or calls the next step directly.
		try {
			// If there has been an error while receiving app state info 
			// then there is an automatic GO ON !!!
			if (PrefsData.preferences.app.appState != 0) {
				// appState 0 means no state was received. Any exception, such as preferences not
				// loaded, falls through to the version check, so a bad response never stops
				// startup here.
				PrefsAppStateEnum prefsAppState = 
						PrefsAppStateEnum.parse(PrefsData.preferences.app.appState);
				if (prefsAppState == PrefsAppStateEnum.NO_SERVICE) {
					// NO_SERVICE without a message is treated as if no state had been sent.
					if (PrefsData.preferences.app.appStateMsg != null) {
						DialogUtil.showDialogAppStateNoService(this, this, 
								new String[] {PrefsData.preferences.app.appStateMsg});
					}
					else {
						// Bad message from server. Go on looking for new version
						checkVersionNumber();
					}
				}
				else {
					checkVersionNumber();
				}
			}
			else {
				checkVersionNumber();
			}
		} 
		catch (Exception e) {
			checkVersionNumber();
		}	
	}

	// Checks if app must be updated. Then it will send advise or forcing messages to update & stay
	private void checkVersionNumber() {
		try {
			// If minVersionNumber or currentVersionNumber is 0 or less, that check is skipped.
			// Example with installed code 12: min 14 shows the mandatory dialog; min 10 with
			// current 15 shows the advice dialog; min 10 with current 12 goes on.
			int versionCode = SystemUtil.getAppVersionCode(this);

			if (PrefsData.preferences.app.minVersionNumber > 0) {

				// If the minimum supported version is above the current version, then we can not go on
				if (PrefsData.preferences.app.minVersionNumber > versionCode) {
					// Show update message app (mandatory)
					DialogUtil.showDialogUpdateAppMandatory(this, this);
				}
				// else we go on. If current version is less than last one, we advise an update
				else {
					if (PrefsData.preferences.app.currentVersionNumber > 0) {

						if (PrefsData.preferences.app.currentVersionNumber > versionCode) {
							// Show update message app (advise)
							DialogUtil.showDialogUpdateAppAdvise(this, this);
						}
						else {
							checkAppStateInfo(); // Go on
						}
					}
					else {
						checkAppStateInfo(); // Go on with no advice of current version
					}
				}
			}
			else {
				checkAppStateInfo(); // Go on with no advice of minimum version
			}
		} 
		catch (Exception e) {
			// Any exception, including failure to read the version code, skips both update
			// prompts.
			checkAppStateInfo(); // If there is a failure, then just go on
		}	
	}
	
	// Checks if app must show an Info dialog message
	private void checkAppStateInfo() {
		try {
			// If there has been an error while receiving app state info 
			// then there is an automatic GO ON !!!
			if (PrefsData.preferences.app.appState != 0) {

				// INFO without a message, any other state, state 0, or an exception all go on to
				// the location step.
				PrefsAppStateEnum prefsAppState = 
						PrefsAppStateEnum.parse(PrefsData.preferences.app.appState);
				if (prefsAppState == PrefsAppStateEnum.INFO) {
					if (PrefsData.preferences.app.appStateMsg != null) {
						DialogUtil.showDialogAppStateInfo(this, this, 
								new String[] {PrefsData.preferences.app.appStateMsg});
					}
					else {
						getLastLocation(); // Bad message from server. We go on
					}
				}
				else {
					getLastLocation(); // We go on
				}
			}
			else {
				getLastLocation(); // We go on
			}
		} 
		catch (Exception e) {
			getLastLocation(); // We go on
		}	
	}
	
	// Goes on directly with 'onGetLastLocationDone'
	private void getLastLocation() {
		onGetLastLocationDone();
	}
	
	private void startServicesAndGoOn() {
		
		final Context context = getApplicationContext();
					        
        //
        // Start initial game
        //
        Intent intent = new Intent(context, InitialGameService.class);
        // Started on every pass through the chain, including each pass restarted by onResume.
        startService(intent);
        
        //
        // Start installation location located process
        //
        if (LocationData.getLastLocation() != null) {
    	    
        	if (UserData.getInstance().getInstallationUuid() != null) {
            	// Location transfer runs only with a last location, an installation UUID, a user
            	// not yet located, and no known locality.
            	if (!UserData.getInstance().isLocated() && !LocationData.getHasLocality()) {
            		
            		Bundle bundle = new Bundle();
 	    			// These extra keys must match the ones LocationTransferService reads.
 	    			bundle.putString(TransitionArguments.INSTALLATION_UUID, UserData.getInstance().getInstallationUuid());
 	    			bundle.putParcelable(TransitionArguments.USER_LOCATION, LocationData.getLastLocation());
 	    			
 	        	    Intent intentGeoLoc = new Intent(context, LocationTransferService.class);
 	        	    intentGeoLoc.putExtras(bundle);
 	        	    startService(intentGeoLoc);
            	}
            }
        }
        
        //
        // Start advertising Ids request service
        //
        if (UserData.getInstance().getUserName() != null && UserData.getInstance().getCountry() != null) {
        	// Requires both a user name and a country.
        	Intent intentAdIds = new Intent(context, AdIdsRequestService.class);
            startService(intentAdIds);
        }
        
        //
        // Start new session process
        //
        Intent intentNewSession = new Intent(context, NewSessionService.class);
        startService(intentNewSession);

        //
        // Load sounds
        //
        LoadSoundsTask task = new LoadSoundsTask();
        task.setContext(AppSelviRix.getAppContext());
		task.setOnSoundsLoadedListener(this);
		task.execute();
	}
	
	// Go to game
	private void goToMainActivity() {
		Intent intentMA = new Intent().setClass(this, MainActivity.class);
	    startActivity(intentMA);
		// finish removes the splash from the back stack, so Back from the main activity does not
		// return here.
		finish();
    }
	
    private void goToAppInGPS() {
    	Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // The store URI comes from the server preferences. This activity stays open, so coming
        // back from the store resumes it and restarts the chain.
        goToMarket.setData(Uri.parse(PrefsData.preferences.app.appUriOnMarket));
        startActivity(goToMarket);
    }

	//
    // Common Handlers Methods
    //
	
	private void initializeComponents() throws Exception {
		
		// ** Use of splash layout drawables resources **
	
		// Margin (left and right) 
		int marginHorizontalInPx = (int) getResources().getDimension(R.dimen.margin_horizontal_splash_image);
				
		// Image width
		int imageWidthInPx = ScreenData.lowerScreenSidePx - 2 * marginHorizontalInPx;
				
		// Set bitmap for 'logo'
		Bitmap bitmapLogo = 
				getBitmapGivenWidth(
						this,
						imageWidthInPx,
						getResources().getString(R.string.asset_logo));
		// The image width is the shorter screen side minus both margins. Example: 1080 px side
		// with 48 px margins gives 984 px.
		ImageView imageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
		imageViewLogo.setImageBitmap(bitmapLogo);
				
		PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        String version = info.versionName; 
        
        // Version name
		Typeface fontBold = LayoutUtil.getBoldFontForBusiness(this);
		TextView textViewVersion = (TextView) findViewById(R.id.textview_version);
		textViewVersion.setTypeface(fontBold);
		// Shows the R.string.version label, a space, then the package versionName.
		textViewVersion.setText(getResources().getString(R.string.version) + " " + version);
    }
	
	// Get bitmap given the width in pixels (the height is proportional to the width to recover the original aspect)
			private Bitmap getBitmapGivenWidth(Context context, int widthHintPx, String assetName) 
						throws Exception {

				// Get size of original document to calculate given size proportional
				ImageSize svgDocSize = LayoutSessionData.getSvgDocumentSize(context, assetName);

				// Calculate given size proportional of this original size
				int heightHintPx = 
						(int) Math.round((1.0 * widthHintPx)/svgDocSize.width * svgDocSize.height);

				// The 1.0 factor forces floating-point division; integer division would truncate
				// the ratio. Example: width 984 with a 400x150 document gives height 369.
				return LayoutSessionData.getBitmapFromSvgAsset(
						context,
						widthHintPx,
						heightHintPx,
						assetName);
			}
}
