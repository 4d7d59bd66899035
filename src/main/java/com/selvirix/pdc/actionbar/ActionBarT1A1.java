package com.selvirix.pdc.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.util.LayoutUtil;

/**
 * Action bar with:
 * <ul>
 * <li>One text element.
 * <li>One action.
 * </ul>
 * 
 * Sets the correct texts at the specific text elements of the designated action bar for the activity passed.
 * 
 *
 */
public class ActionBarT1A1 {
	
	private TextView textViewTitle;

	/**
	 * @param activity the activity to get the action bar from.
	 * @param actionBarData data needed to customize the action bar
	 * @param changeLayout <code>true</code> it it is possible to change the layout, <code>false</code> otherwise
	 */
	public ActionBarT1A1(AppCompatActivity activity, ActionBarData actionBarData, boolean changeLayout)
			throws Exception {
		
		// Get the resources needed
		Typeface fontRegular = LayoutUtil.getRegularFont(activity);
		Resources res = activity.getResources();
		ActionBar actionBar = activity.getSupportActionBar();
		
		// If we can change the layout, just set the layout specified and the background
		if (changeLayout) {
			// When changeLayout is false, the custom view already attached is reused and must
			// exist.
			actionBar.setCustomView(actionBarData.layoutResId);
			LayoutUtil.setBackgroundToView(
					actionBar.getCustomView(),
					LayoutUtil.getDrawable(activity, actionBarData.bgActionBarResId));
		}
	    
		// Remove the content insets of the toolbar holding the custom view
		try {
	        Toolbar parent =(Toolbar)actionBar.getCustomView().getParent();
	        parent.setContentInsetsAbsolute(0,0);
		}
		catch (Exception e) {
			// Ignore exceptions and continue
		}
	    
		// Set the text
		textViewTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
		textViewTitle.setTypeface(fontRegular);
		// Only texts[0] is used, and actionsData needs at least one element.
		textViewTitle.setText(actionBarData.texts[0]);
		textViewTitle.setTextColor(LayoutUtil.getColor(activity, actionBarData.textColorResId));
		textViewTitle.setSelected(true);
		
		// Store the action1 into a final variable to use it in the listener
		final ActionData action1 = actionBarData.actionsData[0];
		
		// Set the image and listener of button 1 (left)
		ImageView imageView1 = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_left);
		// Building the drawable with the activity's resources gives it the display's density.
		BitmapDrawable bmd = new BitmapDrawable(res, getActionDataBitmap(activity, action1));
		imageView1.setImageDrawable(bmd);
		// Unlike the other bars, initiallyVisible is not applied here, so this button is always
		// shown.
		LayoutUtil.setBackgroundToView(
				activity,
				imageView1,
				actionBarData.bgActionBarButtonResId);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				action1.command.execute();
			}
		});
		
		// Change options to hide home
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.show();
	}

	// Method to update the title centered
	public void updateTitle(String text) {
		// Only the text changes; the font and color set at construction stay.
		textViewTitle.setText(text);
	}
	
	// Get the title
	public String getTitle() {
		return textViewTitle.getText().toString();
	}
	
	private Bitmap getActionDataBitmap(Context context, ActionData actionData)
			throws Exception {
		return AssetSmallBitmapMemoryCache.getBitmapSquare(
				context,
				R.dimen.asset_dim_icon_actionbar,
				actionData.assetNameResourceId);
	}

}
