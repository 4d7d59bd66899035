/*
 * Shows the welcome screen where a user picks register or login. onCreateView sets a title-only
 * action bar, inflates the layout, applies the regular font to the welcome text and binds two
 * MenuOption entries. Their commands call the host activity's OnChooseLoginRegisterListener once
 * the tap animation ends. onAttach takes both listeners from the activity. A back press requests
 * QuitAppService through the application context and then asks the activity to go back.
 */
package com.selvirix.pdc.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.services.QuitAppService;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

public class WelcomeMenuFragment extends Fragment implements OnBackPressedDetectedListener {
	private static final String TAG = "ChooseLoginRegisterFragment";
	
	/**
	 * Root of fragment_welcome_menu; initializeUI and both option builders search it, so it must
	 * be inflated before they run.
	 */
	private View rootview;
	
	// etc
	protected OnCommonActionListener onCommonActionListener;
	/**
	 * Set from the host activity in onAttach; the register and login commands call it.
	 */
	protected OnChooseLoginRegisterListener onChooseListener;
	
	//----------------------------------------------------------
	// METHODS Overriding
	//----------------------------------------------------------
	
	//inflate and create the view hierarchy
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The action bar is built from the activity before inflation; any exception here is logged
		// and the current rootview is returned.
		try {
			//Action Bar Creation
 		    createActionBar();
 		    //Inflate the layout for this fragment
			rootview = inflater.inflate(R.layout.fragment_welcome_menu, container, false);
			initializeUI();
		} catch(Exception e) {
			Logging.errorOnCreateView(TAG);
		} 
		return rootview;
	}

	 /**
	  * The host activity is expected to implement both OnCommonActionListener and
	  * OnChooseLoginRegisterListener; the same object fills both fields.
	  */
	 @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
        	try {
        		Activity activity = (Activity) context;
        		onCommonActionListener = (OnCommonActionListener) activity;
        		onChooseListener = (OnChooseLoginRegisterListener) activity;
        	} catch (ClassCastException e) {
    	    }
        }
    }
	    
	 @Override
		public void onBackPressedDetected() {
			// Same back handling as the main menu: QuitAppService is requested with the application
			// context, then the activity is asked to go back through the common listener.
			Context context = AppSelviRix.getAppContext();
			
			//quit sv
			Intent intent = new Intent(context, QuitAppService.class);
			context.startService(intent);
			
			//go back
			onCommonActionListener.onGoBack();
		}
	
	/**
	 * No view state is reset here; this screen has no progress panel to hide, unlike the main
	 * menu.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void createActionBar() throws Exception {
		// Requires an AppCompatActivity host. Unlike the main menu bar, this one uses ActionBarT1
		// with only a title and the common layout, and sets no action buttons.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
 		  
 		//data del action bar
		ActionBarData actionBarData = new ActionBarData();
		
		//textos de action bar
		actionBarData.texts = new String[]
		{
			activity.getResources().getString(R.string.actionbar_title_choose_login_register),
		};
		
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_common; 
		
		//action bar creation
 		new ActionBarT1(activity, actionBarData, true);
	}
	
	/**
	 * The welcome text can only be styled after inflation; register is bound before login, each to
	 * its own layout id.
	 */
	private void initializeUI() throws Exception {
		Context context = getActivity();
		Typeface regularFont = LayoutUtil.getRegularFont(context);
		//welcome
		TextView textviewWelcome = (TextView) rootview.findViewById(R.id.textview_welcome);
		textviewWelcome.setTypeface(regularFont);
		
		//options of login/register
		createRegisterOption(context);
		createLoginOption(context);
	}
	
	/**
	 * Both options here load square icons and use the rotate animation; the command runs when the
	 * animation ends and forwards the choice to the activity.
	 */
	private void createRegisterOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.option_register;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_register;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_user_new);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onChooseListener.onChooseRegister();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_choose_register_option, true);
	}
	
	/**
	 * Login uses the asset_user_mine icon, the same asset the main menu's profile option uses.
	 */
	private void createLoginOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.option_login;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_login;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_user_mine);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onChooseListener.onChooseLogin();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_choose_login_option, true);
	}
}
