/*
 * Finds the device location with GetLastLocationFromProvidersTask, showing a progress view while
 * the task runs and a message with two buttons when it reports back. onResume starts the task on
 * every resume until a location has been obtained. The right button opens the system location
 * settings and counts attempts, so coming back from settings resumes the fragment and retries. The
 * task answers through this fragment's listener methods: onLocationOk marks the location as
 * obtained, starts background services and may send the stored location to the server. The error
 * callbacks and closing an error dialog restore the message view with both buttons.
 */
package com.selvirix.pdc.fragment.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.other.BitmapAssetData;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.services.AdIdsRequestService;
import com.selvirix.pdc.services.LocationTransferService;
import com.selvirix.pdc.services.NoLocationOkAutoService;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.other.GetLastLocationFromProvidersTask;
import com.selvirix.pdc.task.other.OnLastLocationFromProvidersListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.google.android.gms.maps.model.LatLng;

//Fragment of sub-module: Location
public class LocationServiceFragment extends Fragment
							implements OnLastLocationFromProvidersListener,
									   OnBackPressedDetectedListener,
                                       OnErrorDialogClosedListener {

    //constants
    public final static String TAG = "LocationServiceFragment";
	//Android elements
	private View rootview;
	//Other elements
    private ScrollView layoutMain;
	/**
	 * Shown while the location task runs; layoutMain, which holds the message and both buttons, is
	 * hidden at the same time.
	 */
	private RelativeLayout layoutProgress;
	private TextView textview;
	/**
	 * Starts out labelled enable and opens location settings; onLocationOk later relabels it
	 * disable but leaves its command unchanged.
	 */
	private ButtonTextImage buttonRight;
	/**
	 * Goes back to the options screen until a location arrives, then onLocationOk and onResume
	 * rebind it to the main menu.
	 */
	private ButtonTextImage buttonLeft;
	//Lifecycle elements
	private int countTrials = 0;
    /**
     * Set to true only in onLocationOk; once it is true, onResume stops starting the location task
     * and shows the done message instead.
     */
    private boolean locationIsAlreadyOk = false;
	
	//Callback to parent activity
	protected OnCommonActionListener onCommonActionListener;
	
	/**
	 * If the host activity does not implement OnCommonActionListener, the cast failure is
	 * swallowed and the listener stays null.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			try {
				Activity activity = (Activity) context;
				onCommonActionListener = (OnCommonActionListener) activity;
			} catch (ClassCastException e) {
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.fragment_location_service, container, false);

		//init count of attempts to zero
		countTrials = 0;

		  // Any exception during setup is swallowed; onResume still dereferences the views and
		  // buttons this would have set.
		  try {
              //create action bar screen
              createActionBar();
              //initialize components in fragment
              this.initializeComponents();
		  } catch (Exception e){
		  }

		return rootview;
	}

	/* This method handles the activation of a back pressed
	* press detection in this fragment, and it is forwarded
	* to here by main activity that is the container of this fragment.
	* this method is called automatically from the activity.*/
	public void onBackPressedDetected(){
	}
	
	/**
	 * Runs on the first display and again on each return from the settings screen opened by the
	 * right button.
	 */
	@Override
	public void onResume(){
		super.onResume();

		// Location already obtained: the right button is hidden and the left one leads to the main
		// menu; the progress and main layouts keep whatever visibility they already had.
		if (locationIsAlreadyOk==true) {
            buttonRight.setVisibility(View.GONE);
            //update text
            textview.setText(R.string.textview_location_service_done_1);
            //enable button for go to main Menu
            buttonLeft.setCommand(new Command() {
                public void execute() {
                    //go to main menu
                    onCommonActionListener.onGoToMainMenu();
                }
            });
            buttonLeft.setVisibility(View.VISIBLE);
        }
        else
        {
            // No location yet: only the progress view stays visible while the task runs, until one
            // of the callbacks restores the message view.
            layoutProgress.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            buttonRight.setVisibility(View.GONE);
            buttonLeft.setVisibility(View.GONE);
            // A first run passes false. After the user presses enable (countTrials 1) and returns
            // from settings, this resume passes true.
            if (countTrials == 0) {
                getUserLocation(false);
            } else {
                getUserLocation(true);
            }
        }
	}
	
	/**
	 * The latLng argument is not read; the location sent further down comes from LocationData.
	 */
	@Override
	public void onLocationOk(LatLng latLng) {

        layoutProgress.setVisibility(View.GONE);
        layoutMain.setVisibility(View.VISIBLE);
		//enable button for go to main Menu
		buttonLeft.setCommand(new Command() {
			public void execute() {
	   			//go to main menu
                onCommonActionListener.onGoToMainMenu();
	   		}
		});
		buttonLeft.setVisibility(View.VISIBLE);
		//update text
		textview.setText(R.string.textview_location_service_done_2);

		// On the first success the right button is relabelled disable and shown, and the flag is
		// set; any later call hides that button instead.
		if (locationIsAlreadyOk==false) {
            //enable button Disable Service
            buttonRight.updateText(R.string.button_common_disable);
            buttonRight.setVisibility(View.VISIBLE);
            //set true the flag that indicates that location is already Ok
            locationIsAlreadyOk = true;
        }
        else
        {
            buttonRight.setVisibility(View.GONE);
        }

        // Uses the application context rather than the activity to start the services.
        Context context = AppSelviRix.getAppContext();
        //launch intent service of AdIds checker
        Intent serviceIntent = new Intent(context, AdIdsRequestService.class);
        context.startService(serviceIntent);
        //launch second intent service
        Intent eventsIntent = new Intent(context, NoLocationOkAutoService.class);
        context.startService(eventsIntent);
        //Launch intent service to send location to the server
		if (UserData.getInstance().getInstallationUuid() != null && !UserData.getInstance().isLocated()) {
			Bundle unsentLocBundle = new Bundle();
			unsentLocBundle.putString(TransitionArguments.INSTALLATION_UUID, UserData.getInstance().getInstallationUuid());
			unsentLocBundle.putParcelable(TransitionArguments.USER_LOCATION, LocationData.getLastLocation());
			Intent locIntent = new Intent(context, LocationTransferService.class);
			locIntent.putExtras(unsentLocBundle);
			context.startService(locIntent);
		}
	}
	
	@Override
	public void onLocationAccessNoPermitted() {
		//update text depending on number of tries
		if (countTrials == 0) {
			textview.setText(R.string.textview_location_service_no_permitted);
		} else if (countTrials >= 1) {
			textview.setText(R.string.textview_location_service_no_permitted_try_again);
		}
		
		layoutProgress.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);
		// Both buttons are shown, so the user can open settings again or go back to the options.
		buttonRight.setVisibility(View.VISIBLE);
		buttonLeft.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onNoWifiAndMobileConn() {
        // Passes true as goBackWhenClose, but onErrorDialogClosed ignores the flag and only
        // restores the message view.
        DialogUtil.showDialogErrorNoClientConn(getActivity(), this, true);
	}
	
	@Override
	public void onLocationUnknownError() {
		// Same layout as the not-permitted case but with the unknown-error text, leaving
		// countTrials unchanged.
		textview.setText(R.string.textview_location_service_error_unk);
		
		layoutProgress.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);
		buttonRight.setVisibility(View.VISIBLE);
		buttonLeft.setVisibility(View.VISIBLE);
	}

    /**
     * Brings back the message view with both buttons whatever goBackWhenClose says; the text is
     * not changed.
     */
    @Override
    public void onErrorDialogClosed(boolean goBackWhenClose) {

        layoutProgress.setVisibility(View.GONE);
        layoutMain.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
        buttonLeft.setVisibility(View.VISIBLE);
    }

	/**
	 * A new task is built on every call, since onResume can ask for a location again after each
	 * return from settings.
	 */
	private void getUserLocation(boolean isMultipleTime) {
		//call a task to get user location
		GetLastLocationFromProvidersTask locTask = new GetLastLocationFromProvidersTask();
		//set my activity of this dialog fragment as activity and context for asynctask
		locTask.setFragmentActivity(getActivity());
		// The task reports back through this fragment's listener methods, which then switch the
		// progress view back to the message view.
		locTask.setOnUserLocationListener(LocationServiceFragment.this);
		locTask.execute(isMultipleTime);
	}

    private void createActionBar() throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBarData data = new ActionBarData();
        // Always uses the access title, unlike the options screen, which picks its title by mode.
        data.texts = new String[] { activity.getResources().getString(R.string.actionbar_title_location_access) };
        data.layoutResId = R.layout.actionbar_custom_t1_location;

        new ActionBarT1(activity, data, true);
    }

	private void initializeComponents() throws Resources.NotFoundException, Exception {
		
		final Context context = getActivity();
		Typeface typefaceRegular = LayoutUtil.getRegularFont(context);

        //FIRST SCREEN: Progress layout
        layoutProgress = (RelativeLayout)rootview.findViewById(R.id.layout_progress);
        TextView textviewProgress = (TextView)layoutProgress.findViewById(R.id.textview_progress);
        textviewProgress.setTypeface(typefaceRegular);

		//SECOND SCREEN: Main layout
        layoutMain = (ScrollView)rootview.findViewById(R.id.layout_main);
        //textview
		textview = (TextView)layoutMain.findViewById(R.id.textview_location_service);
		textview.setTypeface(typefaceRegular);
		//first button: Go Back
		ButtonTextImageData dataBack = new ButtonTextImageData();
		dataBack.resId = R.id.button_go_back;
		dataBack.textStringResId = R.string.button_common_go_back;
        dataBack.bitmapCompoundsData = new BitmapAssetData[] {
            new BitmapAssetData(R.dimen.dim_image_button_normal,
                R.string.asset_navigate_back_arrow_white), null, null, null };
		// The arguments are read when the button is pressed and handed back to the options screen,
		// so that screen rebuilds in the same mode.
		dataBack.command = new Command() {
			public void execute() {
                Bundle args = getArguments();
                onCommonActionListener.onGoToLocationOptions(args);
	   		}
		};
		buttonLeft = new ButtonTextImage(rootview, dataBack, true);
		
		//second button: Continue
		ButtonTextImageData dataContinue = new ButtonTextImageData();
		dataContinue.resId = R.id.button_continue;
		dataContinue.textStringResId = R.string.button_common_enable;
        dataContinue.bitmapCompoundsData = new BitmapAssetData[]{ null, null,
            new BitmapAssetData(R.dimen.dim_image_button_normal,
                R.string.asset_navigate_next_arrow_white), null  };
		dataContinue.command = new Command() {
			public void execute() {
				// The count is raised before settings open, so the resume that follows the return
				// passes true to the task, and a later refusal shows the try-again text.
				countTrials++;
				Intent intentSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				//ignore failures when no activity can handle the location settings intent
				try { startActivity(intentSettings); } catch(Exception e) {}
			}
		};
		buttonRight = new ButtonTextImage(rootview, dataContinue, false);
	}
}
