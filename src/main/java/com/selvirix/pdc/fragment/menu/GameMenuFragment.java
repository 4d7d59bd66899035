package com.selvirix.pdc.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.LocationModeEnum;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.game.GetGameScoreTask;
import com.selvirix.pdc.task.game.GetTrivialReviewVisibilityTask;
import com.selvirix.pdc.task.game.OnGetGameScoreListener;
import com.selvirix.pdc.task.game.OnGetTrivialReviewVisibilityListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

/**
 * Game menu screen. The host activity must implement OnCommonActionListener and
 * OnGameOptionListener. It is not on the back stack: back goes to the main menu.
 */
public class GameMenuFragment extends Fragment
implements OnBackPressedDetectedListener, OnGetGameScoreListener,
	OnGetTrivialReviewVisibilityListener {
	
	private static final String TAG = "GameMenuFragment";
	
	private View rootview;
	
	// etc
	protected TextView textviewScore;
	protected OnGameOptionListener onGameOptionListener;
	protected OnCommonActionListener onCommonActionListener;
	
	//----------------------------------------------------------
	// METHODS Overriding
	//----------------------------------------------------------
	
	//inflate and create the view hierarchy
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			//Action Bar Creation
			createActionBar();
			//Inflate the layout for this fragment
			rootview = inflater.inflate(R.layout.fragment_game_menu, container, false);
			
			//score
			textviewScore = (TextView) rootview.findViewById(R.id.textview_game_menu_score);
			textviewScore.setTypeface(LayoutUtil.getBoldFont(getActivity()));
			
			// options initialization and event handling
			initializeGameOptions();
			
			// The score is shown only once it has been read from the server in this session.
			if (GameScoreData.gameScoreInitializedSyncServer) {
				showScore();
			} else {
				getGameScore();
			}
			
			// The review option stays hidden until the task says it is visible.
			GetTrivialReviewVisibilityTask getTrivialReviewVisibilityTask = new GetTrivialReviewVisibilityTask();
			getTrivialReviewVisibilityTask.setOnGetTrivialReviewVisibilityListener(this);
			getTrivialReviewVisibilityTask.execute();
			
		} catch(Exception e) {
			Logging.errorOnCreateView(TAG);
		} 
		return rootview;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			try {
				Activity activity = (Activity) context;
				onCommonActionListener = (OnCommonActionListener) activity;
				onGameOptionListener = (OnGameOptionListener) activity;
			} catch (ClassCastException e) {
			}
		}
	}
	
	@Override
	public void onBackPressedDetected() {
		onCommonActionListener.onGoToMainMenu();
	}
	
	//----------------------------------------------------------
	// Get Game Score Listener Implementation
	//----------------------------------------------------------
	
	@Override
	public void onGetGameScoreOk() {
		showScore();
	}
	
	// The error dialogs are opened with goBackOnClosed false: the menu stays.
	@Override
	public void onErrorDialogClosed(boolean goBack) {
		if (goBack) {
			onCommonActionListener.onGoToMainMenu();
		}
	}
	
	//----------------------------------------------------------
	// Get Trivial Review Visibility Listener Implementation
	//----------------------------------------------------------
	
	@Override
	public void onVisibilityReady(boolean isVisible) {
		try {
			createTrivialReviewOption(rootview.getContext(), isVisible);
		} catch (Exception e) {
		}
	}
	
	//----------------------------------------------------------
	//UTILITY METHODS
	//----------------------------------------------------------
	
	private void getGameScore() {
		GetGameScoreTask getGameScoreTask = new GetGameScoreTask();
		getGameScoreTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), this, false));
		getGameScoreTask.setOnGetGameScoreListener(this);
		getGameScoreTask.execute();
	}
	
	// Uses the view's resources: the task may answer after this fragment is detached.
	private void showScore() {
		textviewScore.setText(textviewScore.getResources().getString(R.string.game_menu_score)
				+ " " + GameScoreData.gameScore);
		textviewScore.setVisibility(View.VISIBLE);
	}
	
	private void createActionBar() throws Exception {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		Resources resources = activity.getResources();
		
		//command para el boton de volver
		Command command = new Command() {
			@Override
			public void execute() {
				onCommonActionListener.onGoToMainMenu();
			}
		};
		
		//data del action bar
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[]
		{
			resources.getString(R.string.actionbar_title_game_menu),
		};
		actionBarData.actionsData = new ActionData[] {
				new ActionData(R.string.asset_navigate_back_arrow_white, command, true)
		};
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_game;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_game;
		
		//action bar creation
		new ActionBarT1A1(activity, actionBarData, true);
	}
	
	private void initializeGameOptions() throws Exception {
		Context context = getActivity();
		createTrivialOption(context);
		createTrivialReviewOption(context, false);
		createTematicoOption(context);
		createRankingOption(context);
		createRankingTematicosOption(context);
		createLocationOption(context);
	}
	
	private void createTrivialOption(Context context) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_trivial;
		menuOptionData.textStringResId = R.string.game_menu_trivial;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapGivenHeightInRes(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_clapper_opened_white);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				onGameOptionListener.onPlayTrivial(true);
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_game, true);
	}
	
	private void createTrivialReviewOption(Context context, boolean isVisible) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_trivial_review;
		menuOptionData.textStringResId = R.string.game_menu_trivial_review;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_quiz_black);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				onGameOptionListener.onGoToTrivialReviewPrologue();
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_game, isVisible);
	}
	
	private void createTematicoOption(Context context) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_tematico;
		menuOptionData.textStringResId = R.string.game_menu_tematico;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_tematico_black);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				onGameOptionListener.onGoToTematico();
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_game, true);
	}
	
	private void createRankingOption(Context context) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_ranking;
		menuOptionData.textStringResId = R.string.game_menu_ranking;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_ranking_purple);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				onGameOptionListener.onGoToRanking();
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_game, true);
	}
	
	private void createRankingTematicosOption(Context context) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_ranking_tematicos;
		menuOptionData.textStringResId = R.string.game_menu_ranking_tematicos;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_podium_purple);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				onGameOptionListener.onGoToRankingTematicos();
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_game, true);
	}
	
	private void createLocationOption(Context context) throws Exception {
		CommonMenuOptionData menuOptionData = new CommonMenuOptionData();
		menuOptionData.resId = R.id.game_menu_option_location;
		menuOptionData.textStringResId = R.string.game_menu_location;
		menuOptionData.bitmapIcon = AssetSmallBitmapMemoryCache.getBitmapSquare(context, 
				R.dimen.asset_dim_icon_menu, R.string.asset_user_mine);
		menuOptionData.animResId = R.anim.option_rotate;
		menuOptionData.command = new Command() {
			@Override
			public void execute() {
				// LocationOptionsFragment reads the mode under LOCATION_MODE: ACCESS for a user not
				// located yet, UPDATE for one who is.
				Bundle arguments = new Bundle();
				if (UserData.getInstance().isLocated()) {
					arguments.putInt(TransitionArguments.LOCATION_MODE, LocationModeEnum.UPDATE.id);
				} else {
					arguments.putInt(TransitionArguments.LOCATION_MODE, LocationModeEnum.ACCESS.id);
				}
				onCommonActionListener.onGoToLocationOptions(arguments);
			}
		};
		new MenuOption(rootview, menuOptionData,
				R.drawable.background_main_menu_option_profile_maintain, true);
	}
}
