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
 * <li>One text element.
 * <li>Two actions, one at each side.
 * </ul>
 * 
 * 
 *
 */
public class ActionBarT1A2 {
	public HolderActionBar holderActionBar;
	
	/**
	 * @param activity the activity to get the action bar from.
	 * @param actionBarData data needed to customize the action bar
	 * @param isFirst <code>true</code> it it is possible to change the layout, <code>false</code> otherwise
	 */
	public ActionBarT1A2(AppCompatActivity activity, ActionBarData actionBarData, boolean isFirst)
			throws Exception {
		
		// Get the resources needed
		Typeface fontRegular = LayoutUtil.getRegularFont(activity);
		ActionBar actionBar = activity.getSupportActionBar();

		// These flags are set whatever isFirst is, and are superseded by the setDisplayOptions
		// call at the end.
		actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);
	    
		// If we can change the layout, just set the layout specified and the background
		if (isFirst) {
			// When isFirst is false, the attached custom view is reused and only its content is
			// refreshed.
			actionBar.setCustomView(actionBarData.layoutResId);
			LayoutUtil.setBackgroundToView(
					activity,
					actionBar.getCustomView(),
					actionBarData.bgActionBarResId);
		}
	    
		// Remove the content insets of the toolbar holding the custom view
		try {
	        Toolbar parent =(Toolbar)actionBar.getCustomView().getParent();
	        parent.setContentInsetsAbsolute(0,0);
		}
		catch (Exception e) {
			// Ignore exceptions and continue
		}
	    
		// Set the text of title
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
		title.setTypeface(fontRegular);
		// textColorResId is not applied here, so the title keeps the layout's color. actionsData
		// needs two entries: [0] for the left button and [1] for the right.
		title.setText(actionBarData.texts[0]);
		title.setSelected(true);
		
		// Set the image and listener of button 1 (left)
		final ActionData actionDataLeft = actionBarData.actionsData[0];
		ImageView imageViewLeft = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_left);
		imageViewLeft.setImageBitmap(getActionDataBitmap(activity, actionDataLeft));
		LayoutUtil.setBackgroundToView(
				activity,
				imageViewLeft,
				actionBarData.bgActionBarButtonResId);		
		imageViewLeft.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				actionDataLeft.command.execute();
			}
		});
		// INVISIBLE keeps the button's space, so the title stays in place when the button is shown
		// later.
		if (!actionDataLeft.initiallyVisible) {
			imageViewLeft.setVisibility(View.INVISIBLE);			
		}

		// Set the image and listener of button 2 (right)
		final ActionData actionDataRight = actionBarData.actionsData[1];
		ImageView imageViewRight = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_right);
		imageViewRight.setImageBitmap(getActionDataBitmap(activity, actionDataRight));
		LayoutUtil.setBackgroundToView(
				activity,
				imageViewRight,
				actionBarData.bgActionBarButtonResId);		
		imageViewRight.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				actionDataRight.command.execute();
			}
		});
		if (!actionDataRight.initiallyVisible) {
			imageViewRight.setVisibility(View.INVISIBLE);	
		}
		// Order matters to callers: index 0 is the left button, index 1 the right.
		holderActionBar = new HolderActionBar(
				new ImageView[] {imageViewLeft, imageViewRight});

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
