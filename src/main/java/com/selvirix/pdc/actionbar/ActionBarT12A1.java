package com.selvirix.pdc.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
 * <li>Three text elements.
 * <li>One action at the left side.
 * </ul>
 */
public class ActionBarT12A1 {

	public HolderActionBar holderActionBar;
	
	/**
	 * @param activity the activity to get the action bar from.
	 * @param actionBarData data needed to customize the action bar
	 * @param isFirst <code>true</code> it it is possible to change the layout, <code>false</code> otherwise
	 */
	public ActionBarT12A1(AppCompatActivity activity, ActionBarData actionBarData, boolean isFirst)
			throws Exception {
		
		// Get the resources needed
		Typeface fontRegular = LayoutUtil.getRegularFont(activity);
		ActionBar actionBar = activity.getSupportActionBar();
		
		// If we can change the layout, just set the layout specified and the background
		if (isFirst) {
			// When isFirst is false, the custom view already attached is reused and only its texts
			// and button are refreshed.
			actionBar.setCustomView(actionBarData.layoutResId);
			LayoutUtil.setBackgroundToView(
					activity,
					actionBar.getCustomView(),
					actionBarData.bgActionBarResId);
		}
	    
		// Remove the content insets of the toolbar holding the custom view
		try {
	        Toolbar parent = (Toolbar)actionBar.getCustomView().getParent();
	        parent.setContentInsetsAbsolute(0,0);
		}
		catch (Exception e) {
			// Ignore exceptions and continue
		}
	    
		// Set the text of title 1
		TextView title1 = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_1);
		title1.setTypeface(fontRegular);
		// texts needs at least three elements and actionsData at least one.
		title1.setText(actionBarData.texts[0]);
				
		// Set the text of title 2
		TextView title2 = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_2);
		title2.setTypeface(fontRegular);
		title2.setText(actionBarData.texts[1]);
		
		// Set the text of title 3
		TextView title3 = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_3);
		title3.setTypeface(fontRegular);
		title3.setText(actionBarData.texts[2]);
		
		// Store the action into a final variable to use it in the listener
		final ActionData action1 = actionBarData.actionsData[0];
		
		// Set the image and listener of button 1 (left)
		ImageView imageView1 = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_left);
		imageView1.setImageBitmap(getActionDataBitmap(activity, action1));		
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
		// INVISIBLE rather than GONE keeps the button's space, so the titles do not shift when it
		// is shown later.
		if (!action1.initiallyVisible) {
			imageView1.setVisibility(View.INVISIBLE);	
		}
		// Gives callers access to the left button after construction, for example to show it
		// later.
		holderActionBar = new HolderActionBar(
				new ImageView[] { imageView1 });

		// Change options to hide home
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.show();
	}

	private Bitmap getActionDataBitmap(Context context, ActionData actionData)
			throws Exception {
		return AssetSmallBitmapMemoryCache.getBitmapSquare(
				context,
				R.dimen.asset_dim_icon_actionbar,
				actionData.assetNameResourceId);
	}
}
