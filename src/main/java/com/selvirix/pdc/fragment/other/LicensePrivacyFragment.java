/*
 * Shows a license and privacy screen. onCreateView builds a custom action bar with the localized
 * title and a back arrow, inflates the layout, then styles the content text and wires a close
 * button. The back arrow, the close button and the back-press callback all call onGoBack on the
 * OnCommonActionListener stored in onAttach, so attachment must come before any of them fire. If
 * building the view fails, the failure is logged under TAG and whatever root view was inflated so
 * far is still returned.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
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

public class LicensePrivacyFragment extends Fragment implements OnBackPressedDetectedListener {

	/**
	 * Tag passed to Logging when view creation fails.
	 */
	private static final String TAG = "LicensePrivacyFragment";

	/**
	 * Set in onAttach only when the host activity implements the interface; every navigation path
	 * on this screen goes through it.
	 */
	private OnCommonActionListener onCommonActionListener;

	private View rootView;

	// implementing View override methods

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The action bar is created before inflation, so a failure there skips inflation and
    	// leaves rootView unset.
    	try {
    		// action bar
        	String fragmentTitle = getActivity().getResources().getString(R.string.actionbar_title_license_privacy);
        	createActionBar(fragmentTitle);

        	// ui
        	rootView = inflater.inflate(R.layout.fragment_license_privacy, container, false);
        	initializeUI();
    	}
    	catch(Exception e) {
    		Logging.errorOnCreateView(TAG);
    	}

    	return rootView;
    }

	// implementing Fragment override methods

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The cast runs only for Activity contexts; a host that does not implement
		// OnCommonActionListener is caught and leaves the listener unset.
		if(context instanceof Activity) {
        	Activity activity = (Activity) context;

			try {
				onCommonActionListener = (OnCommonActionListener) activity;
			}
			catch(ClassCastException e) {
			}
    	}
	}

	// implementing OnBackPressedDetectedListener interface

	@Override
	public void onBackPressedDetected() {
		// Leads to the same onGoBack as the action bar arrow and the close button.
		onCommonActionListener.onGoBack();
	}
	
	// creating action bar

	private void createActionBar(String actionbarTitle) throws Exception {
    	AppCompatActivity activityAppCompat = (AppCompatActivity) getActivity();

    	Command commandBack = new Command() {
	    	@Override
			public void execute() {
				onCommonActionListener.onGoBack();
			}
    	};

    	// Back arrow action for the action bar; its command forwards to onGoBack.
    	ActionData actionDataBack = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);
    	
    	ActionBarData actionBarData = new ActionBarData();
    	actionBarData.texts = new String[] {actionbarTitle};
    	actionBarData.actionsData = new ActionData[] {actionDataBack};
    	// One title text and one action match the t1_a1 layout; the same drawable is used for both
    	// the bar and its button.
    	actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
    	actionBarData.bgActionBarResId = R.drawable.background_actionbar_prop_priv;
    	actionBarData.bgActionBarButtonResId = R.drawable.background_actionbar_prop_priv;

    	new ActionBarT1A1(activityAppCompat, actionBarData, true);
	}
	
	// ui

    private void initializeUI() {
    	// Any failure while styling or wiring the view is swallowed, which leaves the screen
    	// partly set up.
    	try {
    		Context context = getActivity();

    		// Uses the business variant of the regular font, unlike the other fragments in this
    		// package.
    		Typeface regularFont = LayoutUtil.getRegularFontForBusiness(context);

    		// text view
            TextView textviewPrivacy = (TextView) rootView.findViewById(R.id.textview_content);
            textviewPrivacy.setTypeface(regularFont);

    		// close button
            ButtonTextImageData buttonCloseData = new ButtonTextImageData();
            // The button is looked up by this id inside rootView, so initializeUI must run after
            // inflation; no compound images are set.
            buttonCloseData.resId = R.id.button_close;
            buttonCloseData.textStringResId = R.string.button_common_close;
            buttonCloseData.bitmapCompoundsData = null;
            buttonCloseData.command = new Command() {
    			@Override
    			public void execute() {
					onCommonActionListener.onGoBack();
    			}
            };

            new ButtonTextImage(rootView, buttonCloseData, false);
    	}
    	catch(Exception ee) {
    	}
    }

}
