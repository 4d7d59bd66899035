/*
 * Lists the best scores for one thematic trivial, one row per score, under a two-line action bar.
 * The fragment's arguments must carry both the trivial's name, read by createActionBar, and the
 * score array, read by initializeComponents. initializeComponents hands that array to ListAdapter,
 * which binds one score per row. Both the device back button and the action bar button call
 * onGoBack on the activity's OnCommonActionListener.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT2A2;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.game.UserGameTematicoScore;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.selvirix.pdc.util.Utils;

import java.util.Arrays;

public class RankingTematicosBestNFragment extends Fragment implements OnBackPressedDetectedListener {

	private final static String TAG = "RankingTematicosBestNFragment";
	/**
	 * Shown in a row when the score's userName is null.
	 */
	private final static String USER_NAME_UNKNOWN = "Anónimo";
		
	// UI reference
	private View rootView;

	// Callback to Activity...
	private OnCommonActionListener onCommonActionListener;
	
	// ALTA DE VIEW	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			// Reads getArguments before inflation, so the fragment must be created with an
			// arguments bundle.
			createActionBar();

			rootView = inflater.inflate(R.layout.fragment_game_ranking_best_n, container, false);
			
			// Has to follow inflation, because it looks up the list view in rootView.
			initializeComponents();
			
		} catch (Exception e) {
			Logging.errorOnCreateView(TAG);
		}

		return rootView;
	}
	
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity has to implement OnCommonActionListener, since both back paths call
        // onGoBack on it.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                onCommonActionListener = (OnCommonActionListener) activity;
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
		this.onCommonActionListener.onGoBack();
	}		

	
	// DECLARACION FUNCIONALIDAD
	
	private void initializeComponents() {
		
		Bundle bundle = this.getArguments();
		
		// The key must match the one GetGameTematicoScoreRankingTask writes when opening this screen.
		// Arguments read back from saved state give a Parcelable[], so the entries are copied.
		Parcelable[] parcelables = bundle.getParcelableArray(TransitionArguments.RANKING_BEST_N_GAME_SCORES);
		// The typed copy throws ArrayStoreException if any element is not a UserGameTematicoScore;
		// a missing array fails here too, and onCreateView's catch then skips the list setup.
		UserGameTematicoScore[] gameTematicoScores = Arrays.copyOf(parcelables, parcelables.length, UserGameTematicoScore[].class);

		
		// LIST
		
		ListAdapter listAdapter = new ListAdapter(this.getActivity(), gameTematicoScores);

		ListView listViewFirstNScores = (ListView) rootView.findViewById(R.id.listview_ranking_best_n);
		
		listViewFirstNScores.setAdapter(listAdapter);
	}
	
	private void createActionBar() throws Exception {
	
		Bundle bundle = this.getArguments();
		// The trivial's name becomes the second line of the action bar title.
		String title = bundle.getString(TransitionArguments.TEMATICO_TRIVIAL_NAME);
		
		// ACTION BAR
		
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		final Resources resources = activity.getResources();
	    
    	Command command = new Command() {
			@Override
			public void execute() {
	    	 	onCommonActionListener.onGoBack();			
			}
			
		};
		
		ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, command, true);

	    ActionBarData actionBarData = new ActionBarData();
	    // Two texts, a fixed title and the trivial name, to go with the two-text
	    // actionbar_custom_t2_a2 layout.
	    actionBarData.texts = new String[] {resources.getString(R.string.actionbar_title_game_ranking_best), title};
	    actionBarData.actionsData = new ActionData[] { actionData };
	    actionBarData.layoutResId = R.layout.actionbar_custom_t2_a2;
	    actionBarData.bgActionBarResId = R.drawable.background_actionbar_ranking;
	    actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_ranking;
	    
	    @SuppressWarnings("unused")
	    // CONSTRUCTOR
		ActionBarT2A2 actionBarT2A2 = new ActionBarT2A2(activity, actionBarData, true);

	    // FIN: ACTION BAR
	}
	
	/**
	 * The rank in each row is its array index plus one, not something worked out from the scores,
	 * so the array's order decides the ranking shown.
	 */
	public class ListAdapter extends BaseAdapter {

		private Typeface boldFont;
		private Typeface regularFont;

		private LayoutInflater mLayoutInflater;
		
		private Context context;
		
		/**
		 * Starts empty and is replaced by the constructor's array, which getCount and getView
		 * index straight into.
		 */
		private UserGameTematicoScore[] gameTematicoScores = new UserGameTematicoScore[0];
		
		/**
		 * Read once from an integer resource; every row shows it as the total, so all rows share
		 * one denominator.
		 */
		private int tematicoQuestionsByBlock = 0;
		
	    public ListAdapter(Context context, UserGameTematicoScore[] gtScores) {	    	
	        this.context = context;
	        this.mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        this.gameTematicoScores = gtScores;
		    
		    this.boldFont = LayoutUtil.getBoldFont(context);
		    this.regularFont = LayoutUtil.getRegularFont(context);
		    
		    tematicoQuestionsByBlock = context.getResources().getInteger(R.integer.tematico_questions_by_block);
	    }
	    
		@Override
		public int getCount() {
			return gameTematicoScores.length;
		}

		@Override
		public Object getItem(int position) {
			return gameTematicoScores[position];
		}
		
		@Override
		public long getItemId(int position) {
			// Item ids are positions, so they follow the array order.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
		    
		    // Only new rows are inflated and get their fonts; recycled rows keep their ViewHolder
		    // in the tag and only have their contents rebound below.
		    if (row == null) {
		      row = (RelativeLayout) mLayoutInflater.inflate(R.layout.row_list_game_ranking_tematicos_best_n, parent, false);
		      
		      ViewHolder viewHolder = new ViewHolder();
		      
		      viewHolder.textviewPosition = (TextView) row.findViewById(R.id.position);
		      viewHolder.textviewUserName = (TextView) row.findViewById(R.id.user_name);
		      viewHolder.imageviewFlag = (ImageView) row.findViewById(R.id.image_flag_ranking);
		      viewHolder.imageviewCorrectAnswers = (ImageView) row.findViewById(R.id.image_correct_answers);
		      viewHolder.textviewCorrectAnswers = (TextView) row.findViewById(R.id.textview_correct_answers);
		      viewHolder.textviewTotalQuestions = (TextView) row.findViewById(R.id.textview_total_questions);
		      viewHolder.imageviewTime = (ImageView) row.findViewById(R.id.image_time);
		      viewHolder.textviewTime = (TextView) row.findViewById(R.id.textview_time);

		      viewHolder.textviewPosition.setTypeface(boldFont);
		      viewHolder.textviewUserName.setTypeface(boldFont);
		      viewHolder.textviewCorrectAnswers.setTypeface(boldFont);
		      viewHolder.textviewTotalQuestions.setTypeface(regularFont);
		      viewHolder.textviewTime.setTypeface(regularFont);
		      
		      viewHolder.imageviewFlag.setScaleType(ScaleType.CENTER);
		      
		      row.setTag(viewHolder);
		    }

		    // Alternates backgrounds: row 0 light, row 1 dark, row 2 light. It is set on every
		    // bind because a recycled row keeps the colour of its last position.
		    if ((position % 2) == 0) {
		    	
		    	row.setBackgroundColor(LayoutUtil.getColor(context, R.color.background_ranking_light));
		    } else {
		    	row.setBackgroundColor(LayoutUtil.getColor(context, R.color.background_ranking_dark));
		    }

		    ViewHolder holder = (ViewHolder) row.getTag();

		    // Position 0 shows "1".
		    holder.textviewPosition.setText(Integer.toString(position+1));
		    
		    UserGameTematicoScore gtScore = gameTematicoScores[position];
		    
		    // userGameScore must not be null; only a null userName falls back to the anonymous
		    // label.
		    if (gtScore.userGameScore.userName == null) {
			    holder.textviewUserName.setText(USER_NAME_UNKNOWN);
		    } else {
			    holder.textviewUserName.setText(gtScore.userGameScore.userName);
		    }

		    holder.imageviewFlag.setScaleType(ScaleType.CENTER);
		    // Cleared first, so a recycled row whose flag fails to load does not keep the previous one.
		    holder.imageviewFlag.setImageBitmap(null);
		    
		    holder.textviewCorrectAnswers.setText(Integer.toString(gtScore.numberOfCorrectAnswers));
		    // The total is always the per-block count, so 7 correct answers with a resource value
		    // of 10 shows "7" and "/10".
		    holder.textviewTotalQuestions.setText("/"+Integer.toString(tematicoQuestionsByBlock));
		    
		    holder.textviewTime.setText(Utils.getTimeAsMinutesSeconds(gtScore.timeInMillis));
		    
		    // The flag loads first; an exception from any load skips the loads after it, and those
		    // ImageViews keep whatever they already showed.
		    try {
		    
			    Bitmap bitmapFlag = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(this.context, R.dimen.asset_width_flag_ranking, gtScore.userGameScore.countryAssetName);
			    holder.imageviewFlag.setImageBitmap(bitmapFlag);
			    
			    // The two icons are the same for every row; the cache is asked for them again on
			    // each bind.
			    Bitmap bitmapCorrectAnswers = AssetSmallBitmapMemoryCache.getBitmapSquare(this.context, R.dimen.asset_dim_icon_rank_tematico, R.string.asset_correct_answer);
			    holder.imageviewCorrectAnswers.setImageBitmap(bitmapCorrectAnswers);

			    Bitmap bitmapTime = AssetSmallBitmapMemoryCache.getBitmapSquare(this.context, R.dimen.asset_dim_icon_rank_tematico, R.string.asset_time);
			    holder.imageviewTime.setImageBitmap(bitmapTime);
			    
			    			    
		    } catch (Exception e) {
		    }

		    return row;
		}	
		
		/**
		 * Holds a row's view lookups in its tag, so rebinding a recycled row needs no findViewById
		 * calls.
		 */
		class ViewHolder {
			
			public TextView textviewPosition;
			public TextView textviewUserName;
			public ImageView imageviewFlag;
			public ImageView imageviewCorrectAnswers;
			public TextView textviewCorrectAnswers;
			public TextView textviewTotalQuestions;
			public ImageView imageviewTime;
			public TextView textviewTime;
		}		
	}	
}
