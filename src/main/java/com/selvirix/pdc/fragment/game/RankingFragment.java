/*
 * Shows the user's game score ranking: their score, position and user count, plus, when the server
 * result asks for it, how far their position moved over the last partial period. onCreateView
 * builds the action bar, inflates the layout, loads fonts and bitmaps, and wires each section. It
 * then either starts GetGameScoreRankingTask with this fragment as its listener, or, if a result
 * is already held in gameScoreRanking, renders that result again without a new request.
 * onGetGameScoreRankingOk swaps the progress layout for the main one and fills the numbers. The
 * best-N button passes the held ranking's best scores on to the activity, and every back path
 * leads to the game menu.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.game.GameScoreRanking;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.game.GetGameScoreRankingTask;
import com.selvirix.pdc.task.game.OnGetGameScoreRankingListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.text.DecimalFormat;

public class RankingFragment extends Fragment implements OnBackPressedDetectedListener, OnErrorDialogClosedListener, OnGetGameScoreRankingListener {

	/**
	 * Formato con el que se muestran los valores numericos
	 * de la pantalla de ranking.
	 */
	private final static String SCORE_NUMBERS_FORMAT = "###,###";
	
	private final static String TAG = "RankingFragment";
	
	// UI reference
	private View rootView;
	/**
	 * Hidden in favour of layoutMain once a ranking result has been rendered.
	 */
	private RelativeLayout layoutMain;
	private RelativeLayout layoutProgress;

	private TextView textViewRankingScore;
	private TextView textViewRankingPosition;
	private TextView textViewRankingCountUsers;
	private TextView textViewRankingLastPartial;
	
	/**
	 * Both last-partial rows are shown only when the result sets considerLastPartial, and hidden
	 * otherwise.
	 */
	private RelativeLayout layoutLastPartialText;
	private RelativeLayout layoutLastPartialValue;
	private TextView textViewRankingLastPartialPreffix2;
	
	/**
	 * Shows an up, steady or down arrow chosen from the sign of lastPartialPositionGain.
	 */
	private ImageView imageviewRankingLastPartial;

	
	// Bitmaps
	private Bitmap bitmapClapper;
	/**
	 * Loaded in createDrawables during onCreateView, before any result can be rendered with them.
	 */
	private Bitmap bitmapArrowUp;
	private Bitmap bitmapArrowDown;
	private Bitmap bitmapArrowCte;
	
	// Fonts
	private Typeface boldFont;
	private Typeface regularFont;
	
	protected DecimalFormat numberFormatter;

	// Callback to Activity...
	private OnGameOptionListener onGameOptionListener;
	private OnCommonActionListener onCommonActionListener;
	/**
	 * Used by the device back button, the action bar back button and the error dialog to return to
	 * the game menu; it is assigned in onAttach, so the activity must implement
	 * OnGameEventListener.
	 */
	private OnGameEventListener onGameEventListener;

	// COMPONENTES
	private GameScoreRanking gameScoreRanking = null;

	// ALTA DE VIEW	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			// Runs before inflation, so an exception here jumps to the catch below before rootView
			// is inflated or any view is wired.
			createActionBar();

			rootView = inflater.inflate(R.layout.fragment_game_ranking, container, false);
			
			Context context = getActivity();
			
			boldFont = LayoutUtil.getBoldFont(context);
			regularFont = LayoutUtil.getRegularFont(context);
			
			layoutMain = (RelativeLayout) rootView.findViewById(R.id.layout_ranking_main);
			layoutProgress = (RelativeLayout) rootView.findViewById(R.id.layout_ranking_progress);
			
			layoutLastPartialText = (RelativeLayout) rootView.findViewById(R.id.layout_ranking_last_partial_text);
			layoutLastPartialValue = (RelativeLayout) rootView.findViewById(R.id.layout_ranking_last_partial_value);
			
			// Built before any result can arrive because onGetGameScoreRankingOk formats every
			// number with it; grouping follows the default locale, so 1234567 shows as "1,234,567"
			// or "1.234.567".
			numberFormatter = new DecimalFormat(SCORE_NUMBERS_FORMAT);

			// Must precede createRankingScore, which puts bitmapClapper into its ImageView, and
			// the render below, which uses the arrow bitmaps.
			createDrawables(context);
			
			// Each create method looks up its views in rootView and keeps the ones a result fills,
			// so they must run after inflation and before onGetGameScoreRankingOk.
			createRankingGreeting();
			createRankingScore();
			createRankingPosition();
			createRankingCountUsers();
			createRankingLastPartial();
			createButtonBestN();
			
			if (gameScoreRanking == null) {

				GetGameScoreRankingTask getGameScoreTask = new GetGameScoreRankingTask();
				
				getGameScoreTask.setFragmentActivity(getActivity());
				
				// This fragment is given as the dialog-closed listener, so closing the request's
				// error dialog reaches onErrorDialogClosed.
				getGameScoreTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), this, true));
				getGameScoreTask.setOnGetGameScoreRanking(this);
			
				// The result comes back through onGetGameScoreRankingOk, which is also called
				// directly in the else branch.
				getGameScoreTask.execute();
			} else {
				onGetGameScoreRankingOk(gameScoreRanking);
			}
			
		} catch (Exception e) {
			Logging.errorOnCreateView(TAG);
		}

		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three listeners come from the same activity, so it must implement
        // OnGameOptionListener, OnCommonActionListener and OnGameEventListener.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                onGameOptionListener = (OnGameOptionListener) activity;
                onCommonActionListener = (OnCommonActionListener) activity;
                onGameEventListener = (OnGameEventListener) activity;
            } catch (ClassCastException e) {
                }
        }
    }

	// MANEJADORES DE ACCIONES
	
	/*
	 * ANDROID
	 * Cuando se pulsa el boton de atras de la barra del dispositivo.
	 */
	@Override
	public void onBackPressedDetected() {
		onGameEventListener.onGoToGameMenu();
	}
	
	
	// OnGetGameScoreRankingListener
	
	@Override
	public void onGetGameScoreRankingOk(GameScoreRanking gsRanking) {
		
		// Kept so that a rebuilt view and the best-N button can reuse it.
		gameScoreRanking = gsRanking;
		
		layoutProgress.setVisibility(RelativeLayout.GONE);
		layoutMain.setVisibility(RelativeLayout.VISIBLE);

		textViewRankingScore.setText(numberFormatter.format(gameScoreRanking.scoreInServer));
		textViewRankingPosition.setText(numberFormatter.format(gameScoreRanking.position));
		textViewRankingCountUsers.setText(numberFormatter.format(gameScoreRanking.countUsers));
		
		if (gsRanking.considerLastPartial) {
			
			layoutLastPartialText.setVisibility(RelativeLayout.VISIBLE);
			layoutLastPartialValue.setVisibility(RelativeLayout.VISIBLE);
			
			String preffixLastPartial;
			
			// Chooses the period text from the day count: 0 gives "(hoy):", 1 gives "(ayer):", 5
			// gives "(hace 5 días):", and 1200 is grouped as "(hace 1,200 días):"; any other
			// value, negatives included, takes the last branch.
			if (gameScoreRanking.lastPartialDurationInDays == 0) {
				preffixLastPartial = "(hoy):";
			} else if (gameScoreRanking.lastPartialDurationInDays == 1) {
				preffixLastPartial = "(ayer):";
			} else {
				preffixLastPartial = "(hace "+numberFormatter.format(gameScoreRanking.lastPartialDurationInDays)+" días):";
			}
												
			// Only the size of the change is written; its direction comes from the arrow, so a
			// gain of -3 shows "3" with the down arrow.
			textViewRankingLastPartial.setText(numberFormatter.format(Math.abs(gameScoreRanking.lastPartialPositionGain)));
			
	    	if (gameScoreRanking.lastPartialPositionGain > 0) {
	    		// Sube
	    		imageviewRankingLastPartial.setImageBitmap(bitmapArrowUp);
	    	} else if (gameScoreRanking.lastPartialPositionGain == 0) {
	    		// Cte
	    		imageviewRankingLastPartial.setImageBitmap(bitmapArrowCte);
	    	} else {
	    		// Baja
	    		imageviewRankingLastPartial.setImageBitmap(bitmapArrowDown);
	    	}
	    	
			textViewRankingLastPartialPreffix2.setText(preffixLastPartial);
			
			
		} else {
			// Hides both rows, so values from an earlier render with considerLastPartial set are
			// not left showing.
			layoutLastPartialText.setVisibility(RelativeLayout.GONE);
			layoutLastPartialValue.setVisibility(RelativeLayout.GONE);
		}	
	}	
	

	// OnErrorDialogClosedListener
	
	@Override
	public void onErrorDialogClosed(boolean goBack) {
		
		// With goBack false the fragment stays on this screen and does nothing more.
		if (goBack) {
			onGameEventListener.onGoToGameMenu();
		}
	}			
	
	
	// DECLARACION FUNCIONALIDAD
	
	private void createActionBar() throws Exception {
	
		// ACTION BAR
		
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		final Resources resources = activity.getResources();
	    
    	// Runs when the action bar back button is tapped and goes to the same place as the device
    	// back button.
    	Command command = new Command() {
			@Override
			public void execute() {
	    	 	onGameEventListener.onGoToGameMenu();			
			}	
		};
		
		ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, command, true);
			
	    ActionBarData actionBarData = new ActionBarData();
	    // One title text, to go with the one-text actionbar_custom_t1_a1 layout.
	    actionBarData.texts = new String[] {resources.getString(R.string.actionbar_title_game_ranking)};
	    actionBarData.actionsData = new ActionData[] { actionData };
	    actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
	    actionBarData.bgActionBarResId = R.drawable.background_actionbar_ranking;
	    actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_ranking;
	    
	    // Created only for what its constructor does with the activity; the reference is not kept.
	    @SuppressWarnings("unused")
	    // CONSTRUCTOR
		ActionBarT1A1 actionBarT1A1 = new ActionBarT1A1(activity, actionBarData, true);

	    // FIN: ACTION BAR
	}
	
	/**
	 * Each bitmap comes from AssetSmallBitmapMemoryCache, scaled to the width held in its dimen
	 * resource; the three arrows share one width and the clapper has its own.
	 */
	private void createDrawables(Context context) throws Exception {
		
		// BITMAPS
		
		bitmapClapper = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(context, R.dimen.asset_width_clapper_ranking, R.string.asset_clapper_opened_black);
    	bitmapArrowUp = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(context, R.dimen.asset_width_arrow_ranking, R.string.asset_arrow_up_green);
		bitmapArrowDown = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(context, R.dimen.asset_width_arrow_ranking, R.string.asset_arrow_down_red);
		bitmapArrowCte = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(context, R.dimen.asset_width_arrow_ranking, R.string.asset_arrow_cte_black);
		
		// FIN: BITMAPS
	}
	
	/**
	 * Has its own try/catch, so a failure here does not reach onCreateView's catch and skip the
	 * setup that follows.
	 */
	private void createRankingGreeting() {
		
		try {
			
			TextView textviewRankingGreetingText = (TextView) rootView.findViewById(R.id.textview_ranking_greeting_text);
			TextView textviewRankingGreetingUsername = (TextView) rootView.findViewById(R.id.textview_ranking_greeting_username);
			
			textviewRankingGreetingText.setTypeface(regularFont);
			textviewRankingGreetingUsername.setTypeface(boldFont);
			
			textviewRankingGreetingUsername.setText(UserData.getInstance().getUserName());
		
		} catch (Exception e) {
		}
	}
	
	private void createRankingScore() {
		
		textViewRankingScore = (TextView) rootView.findViewById(R.id.textview_ranking_score);
		TextView textViewRankingScoreText = (TextView)rootView.findViewById(R.id.textview_ranking_score_text);
		
		textViewRankingScore.setTypeface(boldFont);
		textViewRankingScoreText.setTypeface(regularFont);
		
		ImageView imageviewRankingScoreClapper = (ImageView) rootView.findViewById(R.id.imageview_ranking_score_clapper);
		
		// CENTER shows the bitmap at its own size, which the cache has already scaled, without
		// stretching it to the view.
		imageviewRankingScoreClapper.setScaleType(ScaleType.CENTER);						
		imageviewRankingScoreClapper.setImageBitmap(bitmapClapper);
	}
	
	private void createRankingPosition() {
		
		textViewRankingPosition = (TextView) rootView.findViewById(R.id.textview_ranking_position);
		TextView textViewRankingPositionText = (TextView) rootView.findViewById(R.id.textview_ranking_position_text);
		
		textViewRankingPosition.setTypeface(boldFont);
		textViewRankingPositionText.setTypeface(regularFont);
	}
	
	private void createRankingCountUsers() {
		
		textViewRankingCountUsers = (TextView) rootView.findViewById(R.id.textview_ranking_count);
		TextView textViewRankingCountUsersText = (TextView) rootView.findViewById(R.id.textview_ranking_count_text);
		
		textViewRankingCountUsers.setTypeface(boldFont);
		textViewRankingCountUsersText.setTypeface(regularFont);
	}
	
	/**
	 * Only the views whose content changes with each result are kept as fields; the fixed labels
	 * just get their fonts.
	 */
	private void createRankingLastPartial() {
		
		textViewRankingLastPartial = (TextView) rootView.findViewById(R.id.textview_ranking_last_partial);
		TextView textViewRankingLastPartialPreffix1 = (TextView) rootView.findViewById(R.id.textview_ranking_last_partial_text_preffix_1);
		textViewRankingLastPartialPreffix2 = (TextView) rootView.findViewById(R.id.textview_ranking_last_partial_text_preffix_2);
		TextView textViewRankingLastPartialSuffix = (TextView) rootView.findViewById(R.id.textview_ranking_last_partial_text_suffix);
		
		textViewRankingLastPartial.setTypeface(boldFont);
		textViewRankingLastPartialPreffix1.setTypeface(regularFont);
		textViewRankingLastPartialPreffix2.setTypeface(regularFont);
		textViewRankingLastPartialSuffix.setTypeface(regularFont);
		
		imageviewRankingLastPartial = (ImageView) rootView.findViewById(R.id.imageview_ranking_last_partial_image);
	}
	
	/**
	 * ButtonTextImage builds the button from this data holder; bitmapCompoundsData is null, so the
	 * button has no compound images.
	 */
	private void createButtonBestN() throws Exception {
		
		// ButtonNormal
		
		ButtonTextImageData buttonNormalData = new ButtonTextImageData();

    	buttonNormalData.resId = R.id.button_ranking_first_N;
	    buttonNormalData.textStringResId = R.string.button_ranking_first_N;
	    buttonNormalData.bitmapCompoundsData = null;
	    buttonNormalData.command = new Command() {
			@Override
			public void execute() {
				
				// A tap before a ranking has been received does nothing, since there are no scores
				// to pass on.
				if (gameScoreRanking != null) {
					
					// Creates the bundle
					Bundle bundle = new Bundle();
					// Puts the user game scores (bestN records)
					bundle.putParcelableArray(TransitionArguments.RANKING_BEST_N_GAME_SCORES, gameScoreRanking.bestNGameScores);
					
					// RankingBestNFragment reads the array back under the same "a068"
					// key, so both keys must match.
					onGameOptionListener.onGoToRankingFirstN(bundle);
				}
			}	
		};			
		// CONSTRUCTOR
		@SuppressWarnings("unused")
		ButtonTextImage buttonBestN = new ButtonTextImage(rootView, buttonNormalData, true);
	}	
}
