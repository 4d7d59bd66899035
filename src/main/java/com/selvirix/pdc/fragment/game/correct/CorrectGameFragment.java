/*
 * Shows the screen after a correct answer: the solution text, four seat images sized to the
 * screen, the points just won, the running total and navigation buttons. onCreateView reads the
 * fragment arguments and builds the action bar and widgets. On first display it also loads the
 * film reel sound, and the loaded callback starts AnimationTask. AnimationTask moves points one at
 * a time from the just-won counter into the total, then plays the optional answer audio. A
 * GetNextMilestoneTask result decides whether the milestone button appears, and onPause releases
 * the players and cancels the animation.
 */
package com.selvirix.pdc.fragment.game.correct;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.db.entity.ImageSize;
import com.selvirix.pdc.db.entity.game.GameTypeEnum;
import com.selvirix.pdc.fragment.game.HolderSoundFilmReelMP;
import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.fragment.game.OnSoundFilmReelLoadedListener;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.task.game.GetNextMilestoneTask;
import com.selvirix.pdc.task.game.SaveMilestoneTask;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as its own callback for the sound loader, the milestone lookup and back presses.
 */
public class CorrectGameFragment extends Fragment implements OnBackPressedDetectedListener, OnSoundFilmReelLoadedListener, GetNextMilestoneTask.Listener {

	private static final String TAG = "CorrectGameFragment";
	//
	private static final int DELAY_TO_START_ANIMATION = 1500;
	/**
	 * Milliseconds between one-point steps when 5 or fewer points were won; the per-point delay
	 * falls along a straight line from this value to the 60-point value below.
	 */
	private static final int DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_5 = 200;
	/**
	 * Per-point delay for wins of 60 points or more; wins in between get an interpolated value,
	 * e.g. 159 ms for 20 points.
	 */
	private static final int DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_60 = 50;

	/**
	 * Both listeners come from the host activity in onAttach; onGameEventListener drives the
	 * milestone button and onGameOptionListener the ranking button.
	 */
	protected OnGameOptionListener onGameOptionListener;
	protected OnGameEventListener onGameEventListener;

	// Android Views
	private View rootview;
	/**
	 * The just-won row is visible on first display, gone on a later view and set invisible once
	 * the count-up completes.
	 */
	protected LinearLayout layoutJustWin;
	protected TextView textviewJustValue;
	protected TextView textviewTotalValue;

	// Media player to play audio
	protected MediaPlayer mediaPlayer;
	//
	private CorrectMode correctMode;
	/**
	 * Lives on the fragment instance rather than the view, so when the view is created again the
	 * count-up is skipped and the final total is shown.
	 */
	private boolean fragmentFirstTimeShowed = true;
	// variables necessary for animation
	protected AnimationTask animationTask;
	/**
	 * Created and loaded only on first display; onPause and the end of the count-up both stop and
	 * release it.
	 */
	private HolderSoundFilmReelMP holderSoundFilmReel;
	/**
	 * Answer audio bytes from the arguments, filled in initializeComponents; null means nothing
	 * plays after the count-up.
	 */
	private byte[] audio = null;

	protected RelativeLayout layoutWin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any exception in these steps is logged and swallowed, and rootview is returned in
		// whatever state the steps left it.
		try {
			// The arguments must carry the game type and title keys, and the host must be an
			// AppCompatActivity, because createActionBar casts it.
			createActionBar();
			rootview = inflater.inflate(R.layout.fragment_game_correct, container, false);
			// Must run before the score texts are set, since it assigns layoutJustWin and both
			// value text views.
			initializeComponents();
			// retrieve score from bundle
			Bundle args = getArguments();
			int justWinScore = args.getInt(TransitionArguments.JUST_WON_SCORE);
			// GameScoreData.gameScore already includes the new points, so the starting total is
			// found by subtracting them: a total of 120 with 15 just won shows 105 before the
			// count-up.
			int gameScoreBefore = GameScoreData.gameScore - justWinScore;
			if (fragmentFirstTimeShowed) {
				layoutJustWin.setVisibility(View.VISIBLE);
				textviewJustValue.setText(Integer.toString(justWinScore));
				textviewTotalValue.setText(Integer.toString(gameScoreBefore));
				// The count-up does not start here; it starts in onSoundFilmReelLoaded once this
				// load reports back to the fragment.
				holderSoundFilmReel = new HolderSoundFilmReelMP();
				holderSoundFilmReel.load(getActivity(), this);
				fragmentFirstTimeShowed = false;
			} else {
				// On a later view the count-up has already happened, so only the final total is
				// shown.
				layoutJustWin.setVisibility(View.GONE);
				textviewTotalValue.setText(Integer.toString(GameScoreData.gameScore));
			}
			// get next milestone taking in account new scores
			GetNextMilestoneTask task = new GetNextMilestoneTask();
			task.setListener(this);
			task.execute();
		} catch (Exception ex) {
			Logging.errorOnCreateView(TAG);
		}
		return rootview;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both casts share one try. If a cast fails, the ClassCastException is swallowed and that
		// listener keeps its previous value. When the first cast fails, the second cast is never
		// reached.
		if (context instanceof Activity) {
			try {
				Activity activity = (Activity) context;
				this.onGameOptionListener = (OnGameOptionListener) activity;
				this.onGameEventListener = (OnGameEventListener) activity;
			} catch (ClassCastException e) {
			}
		}
	}

	@Override
	public void onBackPressedDetected() {
		// if player presses android back button, do nothing
	}

	@Override
	public void onPause() {
		super.onPause();
		// stop media player
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// cancel(true) interrupts the worker's sleep, which ends doInBackground through its catch.
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the just-won row
		// stays as it was.
		if (animationTask != null) {
			// cancel animation task
			animationTask.cancel(true);
		}
		// Nothing restarts the count-up on resume; the sound is only reloaded when the view is
		// first shown.
		if (holderSoundFilmReel != null) {
			holderSoundFilmReel.stopAndRelease();
		}
	}

	@Override
	public void onSoundFilmReelLoaded() {
		// Rebuilds the starting pair from the same arguments as onCreateView: index 0 holds the
		// points still to move and index 1 the total before them.
		Bundle args = getArguments();
		int justWinScore = args.getInt(TransitionArguments.JUST_WON_SCORE);
		int totalGameScoreBefore = GameScoreData.gameScore - justWinScore;
		animationTask = new AnimationTask();
		Integer[] progressValues = {justWinScore, totalGameScoreBefore};
		animationTask.execute(progressValues);
	}

	public void setCorrectMode(CorrectMode correctMode) {
		this.correctMode = correctMode;
	}

	/**
	 * doInBackground sleeps and publishes (remaining, total) pairs from a worker thread.
	 * onProgressUpdate writes them to the two labels on the UI thread. onPostExecute hides the
	 * just-won row when the run ended without an exception.
	 */
	class AnimationTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... progressValues) {
			boolean result;
			try {
				// wait before starting the animation
				Thread.sleep(DELAY_TO_START_ANIMATION);
				// play film reel sound
				holderSoundFilmReel.play(getActivity(), true);
				int justWinScore = progressValues[0];
				int gameScore = progressValues[1];
				// note: method to calculate the delay is quite arbitrary
				// formula: "delay f(score) = -150/55 x (score -5) + 200" has this properties:
				//	- when score is 5 points or less, the delay f(score) is constant and is equal to 200
				//	- when score is more than 5 points, the delay f(score) is reduced
				//	- when score is more than (or equal to) 60 points, the delay f(score) is constant and is equal to 50
				int delayUnitaryDecrementScore = DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_5;
				// Wins of 60 or more use the short delay and wins of 5 or less keep the long one;
				// anything in between follows the line from (5, 200) to (60, 50).
				if (justWinScore >= 60) {
					delayUnitaryDecrementScore = DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_60;
				} else if (justWinScore > 5) {
					int tx = 60 - 5;
					int ty = DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_60 - DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_5;
					// The slope is -150/55, about -2.727 ms per point. For 20 points this gives
					// round(-2.727 * 15 + 200) = round(159.09) = 159 ms.
					float m = (float) (1.0 * ty / tx);
					delayUnitaryDecrementScore = Math.round(m * (justWinScore - 5) + DELAY_UNITARY_DECREMENT_SCORE_FOR_SCORE_5);
				}
				// decrement at regular interval just winned score and increment total game score
				while (justWinScore > 0) {
					// Each tick moves one point: with 3 just won and 105 in the total, the labels
					// show 2/106, then 1/107, then 0/108.
					Thread.sleep(delayUnitaryDecrementScore);
					gameScore++;
					justWinScore--;
					Integer[] values = {justWinScore, gameScore};
					publishProgress(values);
					// Checked after publishing, so the current step is still shown before the loop
					// stops; an interrupt during the sleep leaves through the catch instead.
					if (isCancelled()) {
						break;
					}
				}
				// stop sound film reel when finished counting
				holderSoundFilmReel.stopAndRelease();
				// if audio is not null, play it, unless onPause cancelled the task and released the players
				if (audio != null && !isCancelled()) {
					// playAudio only starts an asynchronous prepare and returns, so the task can
					// finish while the audio is still starting.
					playAudio();
				}
				result = true;
			} catch (Exception ex) {
				// Any failure, including the interrupt from onPause, returns false, which leaves
				// the just-won row visible.
				result = false;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progressValues) {
			textviewJustValue.setText(Integer.toString(progressValues[0]));
			textviewTotalValue.setText(Integer.toString(progressValues[1]));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// hide layout "just win"
			if (result != null && result) {
				// INVISIBLE rather than GONE keeps the row's space, so the surrounding layout does
				// not shift.
				layoutJustWin.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Called with the next milestone score once GetNextMilestoneTask finishes. The button wrapper
	 * is built on every call. It is shown only when the current total, new points included, has
	 * reached the milestone. In that case its command passes the milestone in a bundle to
	 * onGoToGameMilestone, and SaveMilestoneTask records it; otherwise the button is hidden.
	 * Exceptions are swallowed.
	 */
	@Override
	public void onGetNextMilestone(int nextMilestone) {
		try {
			ButtonTextImageData buttonNormalData = new ButtonTextImageData();
			buttonNormalData.resId = R.id.button_game_milestone;
			buttonNormalData.textStringResId = R.string.actionbar_title_milestone_curiosity;
			buttonNormalData.bitmapCompoundsData = null;
			final ButtonTextImage buttonGameMilestone = new ButtonTextImage(
					rootview, buttonNormalData, true
			);
			// For example, a total of 500 against a milestone of 500 shows the button, while 499
			// hides it.
			if (GameScoreData.gameScore >= nextMilestone) {
				final Bundle bundle = new Bundle();
				bundle.putInt(TransitionArguments.GAME_MILESTONE_SCORE, nextMilestone);
				buttonGameMilestone.setVisibility(View.VISIBLE);
				buttonGameMilestone.setCommand(new Command() {
					@Override
					public void execute() {
						onGameEventListener.onGoToGameMilestone(bundle);
					}
				});
				// save reached milestone
				new SaveMilestoneTask().execute(nextMilestone);
			} else {
				buttonGameMilestone.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			// ignored
		}
	}

	/**
	 * Builds the custom action bar from the title resource id in the arguments, using the review
	 * colour for TRIVIAL_REVIEW games. Any exception propagates to the catch in onCreateView.
	 */
	private void createActionBar() throws Exception {
		Bundle args = getArguments();
		int gameType = args.getInt(TransitionArguments.GAME_TRIVIAL_TYPE);
		int actionbarTitleResId = args.getInt(TransitionArguments.ACTIONBAR_TITLE_RES_ID);
		AppCompatActivity activity = (AppCompatActivity) this.getActivity();
		Resources resources = activity.getResources();
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[]{resources.getString(actionbarTitleResId)};
		if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
			actionBarData.textColorResId = R.color.text_trivial_review;
		}
		// type of ActionBar
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;
		// The ActionBarT1 instance is not kept; constructing it is the whole step.
		new ActionBarT1(activity, actionBarData, true);
	}

	/**
	 * Initialize components: labels, buttons, etc.
	 */
	private void initializeComponents() throws Exception {
		// setCorrectMode must have been called before the view is created, because both navigation
		// buttons are configured through correctMode below.
		Bundle args = getArguments();
		Context context = getActivity();
		Resources resources = context.getResources();
		// text & audio to show
		int gameType = args.getInt(TransitionArguments.GAME_TRIVIAL_TYPE);
		// Null when the arguments carry no audio; AnimationTask then skips playback.
		audio = args.getByteArray(TransitionArguments.CORRECT_AUDIO);
		String correctText = args.getString(TransitionArguments.CORRECT_TEXT);
		// bold font
		Typeface boldTypeface = LayoutUtil.getBoldFont(context);
		// seat size conf
		String nameAssetFile = resources.getString(R.string.asset_seat);
		ImageSize seatDocSize = LayoutSessionData.getSvgDocumentSize(context, nameAssetFile);
		// The four seats share the shorter screen side after two outer margins and three gaps. For
		// example, 1080 - 2*16 - 3*8 = 1024 px gives 256 px per seat.
		int seatWidthInPx = (ScreenData.lowerScreenSidePx
				- (int) resources.getDimension(R.dimen.margin_h_game_correct) * 2
				- (int) resources.getDimension(R.dimen.sep_game_correct_seats) * 3
		);
		// REMEMBER: cast truncates the value
		seatWidthInPx = (int) (1.0 * seatWidthInPx / 4);
		// The height keeps the SVG document's aspect ratio: a 100 x 150 document drawn 256 px wide
		// gets 384 px.
		int seatHeightInPx = (int) (1.0 * seatWidthInPx * seatDocSize.height / seatDocSize.width);
		// One bitmap is rendered and shared by all four seat views.
		Bitmap seatBitmap = LayoutSessionData.getBitmapFromSvgAsset(
				context,
				seatWidthInPx, seatHeightInPx,
				nameAssetFile
		);
		// seats
		ImageView seat1 = (ImageView) rootview.findViewById(R.id.imageview_game_correct_seat_1);
		seat1.setImageBitmap(seatBitmap);
		ImageView seat2 = (ImageView) rootview.findViewById(R.id.imageview_game_correct_seat_2);
		seat2.setImageBitmap(seatBitmap);
		ImageView seat3 = (ImageView) rootview.findViewById(R.id.imageview_game_correct_seat_3);
		seat3.setImageBitmap(seatBitmap);
		ImageView seat4 = (ImageView) rootview.findViewById(R.id.imageview_game_correct_seat_4);
		seat4.setImageBitmap(seatBitmap);
		// buttons
		// back button
		ButtonTextImageData buttonNormalData = new ButtonTextImageData();
		buttonNormalData.resId = R.id.button_go_to_game_menu;
		buttonNormalData.textStringResId = R.string.button_game_correct_go_to_game_menu;
		buttonNormalData.bitmapCompoundsData = null;
		ButtonTextImage buttonGoToGameMenu = new ButtonTextImage(
				rootview, buttonNormalData, true
		);
		// Where the back and next buttons lead is decided by the game-type strategy, not by this
		// fragment.
		correctMode.configureButtonBack(buttonGoToGameMenu);
		// play next button
		buttonNormalData = new ButtonTextImageData();
		buttonNormalData.resId = R.id.button_play_next;
		buttonNormalData.textStringResId = R.string.button_game_correct_play_next;
		if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
			buttonNormalData.textColorResId = R.color.text_trivial_review;
		}
		buttonNormalData.bitmapCompoundsData = null;
		ButtonTextImage buttonPlayNext = new ButtonTextImage(
				rootview, buttonNormalData, true
		);
		correctMode.configureButtonNext(buttonPlayNext);
		//
		if (gameType == GameTypeEnum.TEMATICO.id) {
			// Thematic games change only the label here; the action still comes from correctMode.
			buttonPlayNext.updateText(R.string.button_game_correct_go_to_tematicos);
		}
		// ranking button
		buttonNormalData = new ButtonTextImageData();
		buttonNormalData.resId = R.id.button_game_ranking;
		// Game types other than these four leave textStringResId unset, and the command below does
		// nothing for them.
		if (gameType == GameTypeEnum.TEMATICO.id
				|| gameType == GameTypeEnum.PAST_TEMATICOS.id) {
			buttonNormalData.textStringResId = R.string.game_menu_ranking_tematicos;
		} else if (gameType == GameTypeEnum.TRIVIAL.id) {
			buttonNormalData.textStringResId = R.string.game_menu_ranking;
		} else if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
			buttonNormalData.textStringResId = R.string.game_menu_ranking;
		}
		buttonNormalData.bitmapCompoundsData = null;
		ButtonTextImage buttonRanking = new ButtonTextImage(
				rootview, buttonNormalData, true
		);
		// The click handler repeats the label choice at click time, using the captured gameType.
		buttonRanking.setCommand(new Command() {
			@Override
			public void execute() {
				if (gameType == GameTypeEnum.TEMATICO.id
						|| gameType == GameTypeEnum.PAST_TEMATICOS.id) {
					onGameOptionListener.onGoToRankingTematicos();
				} else if (gameType == GameTypeEnum.TRIVIAL.id) {
					onGameOptionListener.onGoToRanking();
				} else if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
					onGameOptionListener.onGoToRanking();
				}
			}
		});
		// middle layout (that with score)
		RelativeLayout layoutWin = (RelativeLayout) rootview.findViewById(R.id.layout_game_correct_win);
		// label: solution to question
		TextView textViewTextCorrect = (TextView) layoutWin.findViewById(R.id.textview_game_correct_win_solution);
		textViewTextCorrect.setText(correctText);
		textViewTextCorrect.setTypeface(boldTypeface);
		// just win layout
		layoutJustWin = (LinearLayout) layoutWin.findViewById(R.id.layout_game_correct_just_win);
		// components of layout just win
		TextView textviewJustWin = (TextView) layoutWin.findViewById(R.id.textview_game_correct_just_win_text);
		// These are the fields that onCreateView and AnimationTask write the score values into.
		textviewJustValue = (TextView) layoutWin.findViewById(R.id.textview_game_correct_just_win_value);
		textviewJustWin.setText(R.string.textview_game_correct_just_win_text);
		textviewJustWin.setTypeface(boldTypeface);
		textviewJustValue.setTypeface(boldTypeface);
		// components of layout total win
		TextView textviewTotalWin = (TextView) layoutWin.findViewById(R.id.textview_game_correct_total_win_text);
		textviewTotalValue = (TextView) layoutWin.findViewById(R.id.textview_game_correct_total_win_value);
		textviewTotalWin.setText(R.string.textview_game_correct_total_win_text);
		textviewTotalWin.setTypeface(boldTypeface);
		textviewTotalValue.setTypeface(boldTypeface);
		//
		if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
			// Review games recolour the solution text and every score label.
			int colorReview = LayoutUtil.getColor(context, R.color.text_trivial_review);
			textViewTextCorrect.setTextColor(colorReview);
			textviewJustWin.setTextColor(colorReview);
			textviewJustValue.setTextColor(colorReview);
			textviewTotalWin.setTextColor(colorReview);
			textviewTotalValue.setTextColor(colorReview);
		}
	}

	/**
	 * Called from AnimationTask's worker thread. The audio bytes are first written to a temp file
	 * in the cache directory, marked for deletion at VM exit, and the player reads them through
	 * that file's descriptor. Playback begins in onPrepared after prepareAsync completes. The
	 * player is kept in mediaPlayer so that onPause can release it.
	 */
	protected void playAudio() throws IOException {
		// instantiation of MediaPlayer
		mediaPlayer = new MediaPlayer();
		File tempMp3 = File.createTempFile("temp", "mp3", getActivity().getCacheDir());
		tempMp3.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(tempMp3);
		fos.write(audio);
		fos.close();
		FileInputStream fis = new FileInputStream(tempMp3);
		mediaPlayer.setDataSource(fis.getFD());
		// the player keeps its own copy of the descriptor
		fis.close();
		mediaPlayer.setScreenOnWhilePlaying(true);
		// tell the device that the sound source is a music (so volume buttons acts accordingly)
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// prepare to play
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// reset props
				mediaPlayer.setLooping(false);
				// start from the beginning
				mediaPlayer.seekTo(0);
				// start to play
				mediaPlayer.start();
			}
		});
		// Returns at once; onPrepared above does the actual start.
		mediaPlayer.prepareAsync();
	}

}
