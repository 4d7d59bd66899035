/*
 * Builds the main menu screen: it sets up a custom action bar with exit and FAQ buttons, inflates
 * the menu layout, binds six animated options through MenuOption, and starts a preferences task
 * when the stored preferences are missing. Navigation choices go to the host activity through
 * OnMainMenuOptionListener, which onAttach takes from the activity, so the activity must implement
 * it before any option is tapped. The Facebook share and invite flows swap the scrolling menu for
 * a progress panel. Their callbacks, registered with the callback manager from
 * OnCommonActionListener, restore the menu when the dialog reports success, cancel or error, and
 * onResume also restores it.
 */
package com.selvirix.pdc.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A2;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnFbInviteExplainDialogListener;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.services.QuitAppService;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.task.other.GetPreferencesTask;
import com.selvirix.pdc.task.other.OnGetPreferencesListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

/**
 * Implements the preferences-task listener, the back-press hook and the invite explanation
 * dialog's close callback, so the fragment itself receives all three kinds of events.
 */
public class MainMenuFragment extends Fragment
implements OnGetPreferencesListener, OnBackPressedDetectedListener,
	OnFbInviteExplainDialogListener {
	
	private static final String TAG = "MainMenuFragment";
	
	/**
	 * Root of the inflated fragment_main_menu layout; every MenuOption looks up its option layout
	 * inside it, so it must be set before initializeMainOptions runs.
	 */
	private View  rootview;
	
	// etc
	protected RelativeLayout layoutProgress;
	protected TextView textviewProgress;
	/**
	 * Scrolling container of the options; it and layoutProgress are switched together, one GONE
	 * while the other is VISIBLE.
	 */
	protected ScrollView layoutMain;
	/**
	 * Both listeners are the host activity itself, cast in onAttach; option commands, back
	 * handling and the Facebook callback manager all go through them.
	 */
	protected OnMainMenuOptionListener onMainMenuOptionListener;
	protected OnCommonActionListener onCommonActionListener;
	
	//----------------------------------------------------------
	// METHODS Overriding
	//----------------------------------------------------------
	
	//inflate and create the view hierarchy
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createActionBar needs only the activity, so it can run before inflation, but the option
		// setup below must follow inflation because it searches rootview.
		try {
			//Action Bar Creation
			createActionBar();
			//Inflate the layout for this fragment
			rootview = inflater.inflate(R.layout.fragment_main_menu, container, false);
			
			//get progress layout infos
			layoutProgress = (RelativeLayout) rootview.findViewById(R.id.main_menu_progress);
			textviewProgress = (TextView) rootview.findViewById(R.id.textview_progress);
			Typeface regularFont = LayoutUtil.getRegularFont(getActivity());
			textviewProgress.setTypeface(regularFont);
			
	    	layoutMain = (ScrollView) rootview.findViewById(R.id.main_menu_layout);
	    	
			// options initialization and event handling
	    	initializeMainOptions();

  		    //Get preferences
			boolean getPreferences = false;
			// Preferences are requested only when PrefsData.preferences is null, its df is null,
			// or df.allNotNull() returns false; when all three checks pass, the static data is
			// reused and no task starts. The else-if chain also keeps each later check from
			// dereferencing a null.
			if (PrefsData.preferences == null) {
				getPreferences = true;
			} else if (PrefsData.preferences.df == null) {
				getPreferences = true;
			} else if (PrefsData.preferences.df.allNotNull() == false) {
				getPreferences = true;
			}
			
			if (getPreferences == true) {
				getPreferences();
			}
			
		} catch(Exception e) {
			// Any exception from the steps above is logged and not rethrown, and whatever rootview
			// holds at that point is returned.
			Logging.errorOnCreateView(TAG);
		} 
		return rootview;
	}
	
	/**
	 * The host activity is expected to implement both OnCommonActionListener and
	 * OnMainMenuOptionListener; the same object is stored in both fields.
	 */
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
        	try {
        		Activity activity = (Activity) context;
        		onCommonActionListener = (OnCommonActionListener) activity;
        		onMainMenuOptionListener = (OnMainMenuOptionListener) activity;
        	} catch (ClassCastException e) {
    	    }
        }
    }
	
	@Override
	public void onBackPressedDetected() {
		// Uses the application context, so starting QuitAppService does not depend on the fragment
		// still having an activity.
		Context context = AppSelviRix.getAppContext();
		
		//quit sv
		Intent intent = new Intent(context, QuitAppService.class);
		context.startService(intent);
		
		//go back to initial screen through the activity
		onMainMenuOptionListener.onGoBack();
	}
	
	/**
	 * Resets the view to the menu every time the fragment resumes, which also ends the progress
	 * state set by the Facebook flows, for example after returning from another activity shown
	 * over this one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		layoutProgress.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);		
	}
	
	//----------------------------------------------------------
    // Get Preferences Listener Implementation
	//----------------------------------------------------------
	
	@Override
	public void onGetPreferences() {
		//nada especial cuando se recibieron las preferencias
	}
	
	/**
	 * The error callbacks of GetPreferencesTask are empty, like onGetPreferences, so a failed
	 * fetch leaves the menu as it is and shows nothing to the user.
	 */
	@Override
	public void onErrorCommNoClientConn() {
	}

	@Override
	public void onErrorCommUnknownInGetPreferencesTask() {
	}

	@Override
	public void onErrorUnknownInServer() {
	}

	@Override
	public void onErrorCrcOrDecodingInClient() {
	}
	
	//----------------------------------------------------------
    //FB listener implementation
	//----------------------------------------------------------
	
	@Override
	public void onFbInviteExplainDialogClosed() {
		// Hides the menu and shows progress before the invite dialog opens; each invite callback
		// undoes this swap.
		layoutMain.setVisibility(View.GONE);
		layoutProgress.setVisibility(View.VISIBLE);
		
		inviteOnFacebook();
	}
	
	//----------------------------------------------------------
	//UTILITY METHODS PREFERENCIAS
	//----------------------------------------------------------
	
	private void getPreferences() {
		// fromPreview is false for this call; the task gets the activity as context and reports
		// back only to this fragment's listener methods above.
		boolean fromPreview = false;
		
		//creacion y ejecucion del task
		GetPreferencesTask getPreferencesTask = new GetPreferencesTask(fromPreview);
		getPreferencesTask.setContext(getActivity());
		getPreferencesTask.setOnGetPreferencesListener(this);
		getPreferencesTask.execute();
	}
	
	//----------------------------------------------------------
    //UTILITY METHODS
	//----------------------------------------------------------
	
	private void createActionBar() throws Exception {
		// The cast requires an AppCompatActivity host; if it fails, the exception propagates to
		// onCreateView's catch before anything is inflated.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
 		  
 		Resources resources = activity.getResources();
		
		//command para el boton 1
		Command commandExit = new Command() {
			@Override
			public void execute() {
				//quit all
		        Context context = AppSelviRix.getAppContext();
		        Intent intent = new Intent(context, QuitAppService.class);
		        context.startService(intent);
		        // Exit button: QuitAppService is requested first, then System.exit(0) ends the whole
		        // process at once.
		        System.exit(0);
			}
		};
		
		//command para el boton 2
		Command commandFaq = new Command() {
			@Override
			public void execute() {
				// FAQ navigation is left to the activity through the listener set in onAttach.
				onMainMenuOptionListener.onMainMenuOptionFaq();
			}
		};

		
		//data del action bar
		ActionBarData actionBarData = new ActionBarData();
		
		//textos de action bar
		actionBarData.texts = new String[]
		{
			resources.getString(R.string.actionbar_title_main_menu),
		};
		
		// The two entries fill the two actions of the t1_a2 layout chosen below, exit first and
		// FAQ second; their icons are named by string resource ids rather than drawables.
		ActionData actionData1 = new ActionData(R.string.asset_exit_white, commandExit, true);
		ActionData actionData2 = new ActionData(R.string.asset_question_white, commandFaq, true);
		actionBarData.actionsData = new ActionData[] { 
				actionData1,
				actionData2
		};
		
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a2;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_game;
		actionBarData.bgActionBarButtonResId	= R.drawable.button_actionbar_game;
		
		//action bar creation
		new ActionBarT1A2(activity, actionBarData, true);
	}

	/**
	 * Binds all six option layouts in a fixed order. Each create method fills a
	 * CommonMenuOptionData and hands it to MenuOption, which finds the layout in rootview and runs
	 * the command only after the tap animation ends.
	 */
	private void initializeMainOptions() throws Exception {
		Context context = getActivity();
		createGameOption(context);
		createProfileMaintainOption(context);
		createSugerenciasOption(context);
		createColaboradoresOption(context);
		createFacebookShareOption(context);
		createLicensePrivacyOption(context);
		
	}
	
	/**
	 * Pattern shared by every option builder: layout id, label, an icon sized from the
	 * asset_dim_icon_menu dimension, the option_rotate animation and a command. The MenuOption
	 * instance is not kept, because its listeners hold everything it needs.
	 */
	private void createGameOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_game;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_game;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_clapper_opened_white);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onMainMenuOptionListener.onMainMenuOptionGame();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_game, true);	
	}
	
	private void createColaboradoresOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_colaboradores;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_colaboradores;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_colaboradores_white);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onMainMenuOptionListener.onMainMenuOptionColaboradores();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_colaborador, true);	
	}
	
	private void createSugerenciasOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_sugerencias;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_sugerencias;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_sugerencias_white);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onMainMenuOptionListener.onMainMenuOptionSugerencias();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_sugerencias, true);	
	}

	private void createProfileMaintainOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_profile_maintain;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_profile_maintain;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_user_mine);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onMainMenuOptionListener.onMainMenuOptionProfileMaintain();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_profile_maintain, true);	
	}
	
	private void createFacebookShareOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_fb_share;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_facebook_share;
		// Unlike the other five options in this fragment, the Facebook icon is loaded with
		// getBitmapSquare.
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_fb_white);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		// Unlike the other options, this command stays in the fragment: it swaps in the progress
		// panel and opens the share dialog instead of calling the activity.
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				layoutMain.setVisibility(View.GONE);
				layoutProgress.setVisibility(View.VISIBLE);
				shareOnFacebook();
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_fb, true);
	}
	
	private void createLicensePrivacyOption(Context context) throws Exception {
		CommonMenuOptionData mainMenuOptionData = new CommonMenuOptionData();
		mainMenuOptionData.resId = R.id.main_menu_option_license_privacy;
		mainMenuOptionData.textStringResId = R.string.main_menu_option_license_privacy;
		mainMenuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_lic_pri);
		mainMenuOptionData.animResId = R.anim.option_rotate;
		mainMenuOptionData.command = new Command() {
			@Override
			public void execute() {
				onMainMenuOptionListener.onGoToLicensePrivacy();				
			}
		};
		new MenuOption(rootview, mainMenuOptionData,
				R.drawable.background_main_menu_option_lic_pri, true);	
	}
	
	/**
	 * Opens the Facebook app invite dialog. Every outcome first restores the menu and then shows a
	 * matching DialogUtil dialog. The callback is registered with the activity's callback manager
	 * before show is called, so the dialog's result is routed to these handlers.
	 */
	protected void inviteOnFacebook() {
        AppInviteDialog appInviteDialog = new AppInviteDialog(getActivity());
        appInviteDialog.registerCallback(
            onCommonActionListener.getFacebookCallbackManager(),
            new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
    			layoutProgress.setVisibility(View.GONE);
    			layoutMain.setVisibility(View.VISIBLE);
                
    			DialogUtil.showDialogFbInviteSuccess(getActivity());
            }
            @Override
            public void onCancel() {
			    layoutProgress.setVisibility(View.GONE);
			    layoutMain.setVisibility(View.VISIBLE);

				DialogUtil.showDialogFbInviteCancel(getActivity());
            }
            @Override
            public void onError(FacebookException e) {
			    layoutProgress.setVisibility(View.GONE);
			    layoutMain.setVisibility(View.VISIBLE);
                
			    DialogUtil.showDialogFbInviteError(getActivity());
            }
        });
        
	    // The app link and preview image come from string resources and are passed to the invite
	    // content unchanged.
	    Resources res = getResources();
		String appLinkUrl = res.getString(R.string.fb_invite_app_link_url);
	    String previewImageUrl = res.getString(R.string.fb_invite_image_url);
	    
	    // The dialog is built and shown only when AppInviteDialog.canShow() returns true.
	    if (AppInviteDialog.canShow()) {
	        AppInviteContent content = new AppInviteContent.Builder()
	                .setApplinkUrl(appLinkUrl)
	                .setPreviewImageUrl(previewImageUrl)
	                .build();
	        appInviteDialog.show(content);
	    }
	}
	
	/**
	 * Follows the same flow as the invite, but for a link share. Success only restores the menu,
	 * with no dialog, while cancel and error also show DialogUtil messages.
	 */
	protected void shareOnFacebook() {
        ShareDialog shareDialog = new ShareDialog(getActivity());
        
        shareDialog.registerCallback(
                onCommonActionListener.getFacebookCallbackManager(),
	        new FacebookCallback<Sharer.Result>() {

				@Override
				public void onCancel() {
				    layoutProgress.setVisibility(View.GONE);
				    layoutMain.setVisibility(View.VISIBLE);
				    
					DialogUtil.showDialogFbShareCancel(getActivity());
				}

				@Override
				public void onError(FacebookException e) {
                    layoutProgress.setVisibility(View.GONE);
                    layoutMain.setVisibility(View.VISIBLE);
				    
					DialogUtil.showDialogFbShareError(getActivity());
				}

				@Override
				public void onSuccess(Sharer.Result result) {
				    layoutProgress.setVisibility(View.GONE);
				    layoutMain.setVisibility(View.VISIBLE);
				}
         
	        });
	 
	    Resources res = getResources();
	    String contentUrl = res.getString(R.string.fb_share_content_url);
	    String imageUrl = res.getString(R.string.fb_share_image_url);
	    String title = res.getString(R.string.fb_share_title);
	    String description = res.getString(R.string.fb_share_description);

	    // canShow(ShareLinkContent.class) checks that the dialog can present link content before
	    // it is built. Title, description, link and image all come from string resources, and the
	    // two URLs are parsed into Uri objects.
	    if (ShareDialog.canShow(ShareLinkContent.class)) {
	        ShareLinkContent linkContent = new ShareLinkContent.Builder()
	                .setContentTitle(title)
	                .setContentDescription(description)
	                .setContentUrl(Uri.parse(contentUrl))   
	                .setImageUrl(Uri.parse(imageUrl))
	                .build();
	 
	        shareDialog.show(linkContent);
	    }
	}
}
