package com.selvirix.pdc.actionbar;

import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.util.LayoutUtil;

/**
 * Action bar with one text element
 * 
 * Sets the correct texts at the specific text elements of the designated action bar for the activity passed.
 * 
 *
 */
public class ActionBarT1 {

	/**
	 * @param activity the activity to get the action bar from.
	 * @param actionBarData data needed to customize the action bar
	 * @param changeLayout <code>true</code> it it is possible to change the layout, <code>false</code> otherwise
	 */
	public ActionBarT1(AppCompatActivity activity, ActionBarData actionBarData, boolean changeLayout) throws Exception {
		
		// Get the resources needed
		Typeface fontRegular = LayoutUtil.getRegularFont(activity);
		// When changeLayout is false, a custom view must already be attached, because the lines
		// below read it.
		ActionBar actionBar = activity.getSupportActionBar();
		
		// If we can change the layout, just set the layout specified
		if (changeLayout) {
		    actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setCustomView(actionBarData.layoutResId);
		}
	    
		// Remove the content insets of the toolbar holding the custom view
		try {
	        // The custom view's parent is assumed to be a Toolbar. If the lookup or cast fails,
	        // the insets stay as they are.
	        Toolbar parent = (Toolbar)actionBar.getCustomView().getParent();
	        parent.setContentInsetsAbsolute(0,0);
		}
		catch (Exception e) {
			// Ignore exceptions and continue
		}
		
		// Set the text
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
		title.setTypeface(fontRegular);
		// Only texts[0] is used, so texts needs at least one element. Selecting the view lets a
		// marquee ellipsize in the layout scroll.
		title.setText(actionBarData.texts[0]);
		title.setTextColor(LayoutUtil.getColor(activity, actionBarData.textColorResId));
		title.setSelected(true);
		
		actionBar.show();
	}

}
