/*
 * Shows a privacy text screen whose exits all lead back one step: the action bar's back arrow, the
 * Accept button and the system back press each call onGoBack on the host activity. onAttach stores
 * that host as an OnCommonActionListener before onCreateView runs. onCreateView reads the title
 * string, builds the action bar, inflates the layout, and then sets the text's font and wires the
 * Accept button.
 */
package com.selvirix.pdc.fragment.other;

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
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

public class PrivacyFragment extends Fragment
                             implements OnBackPressedDetectedListener {
	
	private static final String TAG = "PrivacyFragment";

    // Views
	private View rootView;

	// Listener
	private OnCommonActionListener onCommonActionListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
    		                 ViewGroup container,
                             Bundle savedInstanceState) {
    	// The action bar is built before inflation, so if it throws, inflation is skipped, the
    	// error is logged and rootView is returned still null.
    	try {
    		// Get actionbar title
            Resources resources = getActivity().getResources();
            String fragmentTitle = resources.getString(R.string.actionbar_title_privacy);
    		
    		// Create actionbar
    		createActionBar (fragmentTitle);
    		
	        // Inflate layout
	        rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
	        
	        // Initialize UI
	        initializeUI ();
    	}
        catch (Exception exc) {
        	Logging.errorOnCreateView(TAG);
        }
        return rootView;
    }
    
	//****************************************************************************************************
	// Interface Fragment
	
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);

        // The host is kept only if it is an Activity that implements OnCommonActionListener.
        // Otherwise the cast failure is dropped and onCommonActionListener stays null, and every
        // navigation callback here dereferences it.
        if (context instanceof Activity){
        	try {
        		// Get listener
	        	Activity activity = (Activity) context;
	        	onCommonActionListener = (OnCommonActionListener) activity;
	        }
        	catch (ClassCastException castExc) {
        	}
	    }
	}
	
	
	//****************************************************************************************************
	// Interface OnBackPressedDetectedListener
	
	@Override
	public void onBackPressedDetected() {
		// Go back one fragment
		onCommonActionListener.onGoBack();
	}
	
	
	//****************************************************************************************************
	// Actionbar
	
    private void createActionBar (String actionbarTitle) throws Exception {
    	// Get parent activity
    	AppCompatActivity activity = (AppCompatActivity) this.getActivity();

    	// Create action
		Command commandBack = new Command () {
	        @Override
	        public void execute() {
	        	// The back arrow does the same as the hardware back press and returns one
	        	// fragment, not to the main menu.
	        	onCommonActionListener.onGoBack();
	        }};
			
		// The icon is given as a string resource id rather than a drawable id.
		ActionData actionData = new ActionData (R.string.asset_navigate_back_arrow_white, commandBack, true);

		// Fill actionbar data
		ActionBarData actionBarData = new ActionBarData ();
		actionBarData.texts = new String[] {actionbarTitle};

		actionBarData.actionsData = new ActionData[] {actionData};
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_common;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_common;
		
		// Create actionbar
		new ActionBarT1A1 (activity, actionBarData, true);
    }
	
	
	//****************************************************************************************************
	// Inicializaciones UI
	
	private void initializeUI () {
    	// Any failure while setting the font or wiring the button is swallowed here, so a missing
    	// view leaves the screen without its Accept handler instead of ending view creation.
    	try {
		    // Get activity
		    Context context = getActivity ();
		    
	    	// Get regular font for business areas
		    Typeface regularFont = LayoutUtil.getRegularFontForBusiness (context);

			// Set regular font to textview
		    TextView textviewPrivacy = (TextView) rootView.findViewById(R.id.textview_privacy);
		    // This uses the business variant of the regular font, unlike the profile screen, which
		    // uses getRegularFont.
		    textviewPrivacy.setTypeface(regularFont);
	        
			// Accept
	        ButtonTextImageData buttonAcceptData = new ButtonTextImageData ();
	        buttonAcceptData.resId = R.id.button_privacy_accept;
	        buttonAcceptData.textStringResId = R.string.button_common_accept;
	        // No compound images are given, and the button is built with false as its third
	        // argument, while the profile screen's buttons pass true.
	        buttonAcceptData.bitmapCompoundsData = null;
	        // Command
	        buttonAcceptData.command = new Command () {
	            @Override
	            public void execute() {
	            	onCommonActionListener.onGoBack();
	            }
	        };
    		// The ButtonTextImage instance is not stored, and Accept, like back, returns one
    		// fragment.
    		new ButtonTextImage (rootView, buttonAcceptData, false);
    	}
        catch (Exception exc) {
        }
	}
}
