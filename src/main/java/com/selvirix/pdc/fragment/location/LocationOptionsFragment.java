/*
 * Shows the screen where the user chooses how their location is set: by the location service or by
 * typing it manually, with a back button to the main menu. onCreateView reads the location mode
 * from the arguments before building anything. That mode then picks the action bar title and the
 * explanatory text, shows or hides the back button, and decides whether the back key does
 * anything. Each button hands the fragment's own arguments bundle to the host activity's
 * OnCommonActionListener, so the next screen receives the same mode.
 */
package com.selvirix.pdc.fragment.location;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.db.entity.LocationModeEnum;
import com.selvirix.pdc.fragment.other.BitmapAssetData;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.util.LayoutUtil;

//Fragment of sub-module: Location
public class LocationOptionsFragment extends Fragment
							implements OnBackPressedDetectedListener {

	//Android elements
	private View rootview;
    /**
     * Arguments bundle from getArguments; it is passed on unchanged to the service and manual
     * screens.
     */
    protected Bundle args;
	//Other elements
	private int idLocMode;
	//Callback to parent activity
	protected OnCommonActionListener onCommonActionListener;
	
	/**
	 * The host activity must implement OnCommonActionListener; if it does not, the cast failure is
	 * swallowed and onCommonActionListener stays null.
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
		
		args = getArguments();
		// Read before createActionBar and initializeComponents, which both branch on it; a missing
		// key gives 0 from Bundle.getInt.
		idLocMode = args.getInt(TransitionArguments.LOCATION_MODE);
		
		rootview = inflater.inflate(R.layout.fragment_location_options, container, false);

		  // Any exception during setup is swallowed, so the inflated view is returned even when
		  // setup stops partway.
		  try {
              //create action bar screen
              createActionBar();
              //initialize components screen
              initializeComponents();
		  } catch (Exception e){
		  }
		  
		return rootview;
	}

	/* This method handles the activation of a back pressed
	* press detection in this fragment, and it is forwarded
	* to here by main activity that is the container of this fragment.
	* this method is called automatically from the activity.*/
	public void onBackPressedDetected(){

		// Only UPDATE mode reacts to the back key; in every other mode a back press does nothing
		// here, so the user has to pick an option.
		if (idLocMode == LocationModeEnum.UPDATE.id) {
			//go to main menu
			onCommonActionListener.onGoToMainMenu();
		}
	}

    private void createActionBar() throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        //data
        ActionBarData data = new ActionBarData();
        // ACCESS mode gets the access title; any other mode, not just UPDATE, gets the update
        // title.
        if (idLocMode == LocationModeEnum.ACCESS.id) {
            data.texts = new String[]{activity.getResources().getString(R.string.actionbar_title_location_access)};
        }
        else
        {
            data.texts = new String[]{activity.getResources().getString(R.string.actionbar_title_location_update)};
        }
        data.layoutResId = R.layout.actionbar_custom_t1_location;

        new ActionBarT1(activity, data, true);
    }
	
	private void initializeComponents() throws Resources.NotFoundException, Exception {
		
		final Context context = getActivity();
	    Typeface typefaceRegular = LayoutUtil.getRegularFont(context);
		
		//FIRST SCREEN: Location layout
        TextView textviewLocation = (TextView)rootview.findViewById(R.id.textview_location);
		// The same ACCESS-or-otherwise split as the title picks the explanatory text.
		if (idLocMode == LocationModeEnum.ACCESS.id) {
            textviewLocation.setText(R.string.textview_location_options_access);
        }
        else
        {
            textviewLocation.setText(R.string.textview_location_options_update);
        }
        textviewLocation.setTypeface(typefaceRegular);

        //second button: Service
        ButtonTextImageData dataService = new ButtonTextImageData();
        dataService.resId = R.id.button_location_service;
        dataService.textStringResId = R.string.button_location_option_service;
        dataService.bitmapCompoundsData = new BitmapAssetData[] { null, null, null, null };
        dataService.command = new Command() {
            public void execute() {
                // Passes args as received, so the service screen's listener gets the same location
                // mode.
                onCommonActionListener.onGoToLocationService(args);
            }
        };
        new ButtonTextImage(rootview, dataService, false);
		
		
		//third button: Manual
		ButtonTextImageData dataManual = new ButtonTextImageData();
		dataManual.resId = R.id.button_location_manual;
		dataManual.textStringResId = R.string.button_location_option_manual;
		dataManual.bitmapCompoundsData = new BitmapAssetData[] { null, null, null, null };
		dataManual.command = new Command() {
			public void execute() {
				// Same hand-off as the service button, leading to the manual entry screen.
				onCommonActionListener.onGoToLocationManual(args);
	   		}
		};
		new ButtonTextImage(rootview, dataManual, false);
		
		//fourth button: Go back
		ButtonTextImageData dataBack = new ButtonTextImageData();
		dataBack.resId = R.id.button_go_back;
		dataBack.textStringResId = R.string.button_common_go_back;
		// Only the first of the four image slots is filled, with the back arrow; the other three
		// stay null as on the other buttons.
		dataBack.bitmapCompoundsData = new BitmapAssetData[] { 
            new BitmapAssetData(R.dimen.dim_image_button_normal,
                R.string.asset_navigate_back_arrow_white), null, null, null };
		dataBack.command = new Command() {
			public void execute() {
                //go to main menu
                onCommonActionListener.onGoToMainMenu();
	   		}
		};
		ButtonTextImage button = new ButtonTextImage(rootview, dataBack, true);
		//hide back button in access mode
		if (idLocMode == LocationModeEnum.ACCESS.id) {
            button.setVisibility(View.GONE);
        }
        else
        {
            button.setVisibility(View.VISIBLE);
        }
	}
}
