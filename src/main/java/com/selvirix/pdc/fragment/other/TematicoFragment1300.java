/*
 * Shows the current and next weekly tematico names with buttons to play the current one or open
 * past ones, fed by a single background task. onCreateView builds the action bar, shows a progress
 * layout and starts GetTematicoDataTask1300. Its success callback stores the result and calls
 * initializeUI, which fills in the names and configures both buttons. The past tematicos arrive
 * inside that same result as a list and are turned into an array only when the past button is
 * clicked. Back press, the action bar arrow and an error dialog flagged to go back all lead to the
 * game menu.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.game.tematicos.TematicoData1300;
import com.selvirix.pdc.net.json.game.tematicos.TematicoIdName;
import com.selvirix.pdc.task.game.GetTematicoDataTask1300;
import com.selvirix.pdc.task.game.OnGetTematicoDataListener1300;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.util.List;

/**
 * There is no separate past-tematicos callback, because the past list comes inside
 * TematicoData1300 with the rest of the data.
 */
public class TematicoFragment1300 extends Fragment implements OnBackPressedDetectedListener,
																											 OnErrorDialogClosedListener,
																											 OnGetTematicoDataListener1300 {

	// 0) Members
	private static final String TAG = "TematicoFragment1300";

	private View rootView;
	private RelativeLayout layoutProgress;
	/**
	 * Shown and hidden opposite to the progress layout: gone during loading, visible once
	 * initializeUI runs.
	 */
	private ScrollView layoutTematico;

	/**
	 * Cast from the host activity in onAttach; used by the back paths and by both button commands.
	 */
	private OnGameOptionListener onGameOptionListener;
	private OnGameEventListener onGameEventListener;
	/**
	 * Null until onGetTematicoDataOk; holds the names, played flag, block id and past list that
	 * initializeUI and the button commands read.
	 */
	private TematicoData1300 tematicoData = null;

	// 1) ErrorDialogClosed
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		// Only a dialog flagged to go back leaves this screen; otherwise the current view stays.
		if (goBackOnClosed)
			onGameEventListener.onGoToGameMenu();
	}

	// 2) BackPressedDetected
	public void onBackPressedDetected() {
		// Same destination as the action bar arrow.
		onGameEventListener.onGoToGameMenu();
	}

	// 3) GetTematicoDataOk
	public void onGetTematicoDataOk(TematicoData1300 tematicoData) {
		// This is the only caller of initializeUI, so the field is set before the view reads it.
		this.tematicoData = tematicoData;
		initializeUI();
	}

	// 4) onAttach
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Non-activity contexts are skipped; the host activity is expected to implement both
		// listener interfaces.
		if (context instanceof Activity) {
			try {
				Activity activity = (Activity) context;
				this.onGameOptionListener = (OnGameOptionListener) activity;
				this.onGameEventListener = (OnGameEventListener) activity;
			} catch (ClassCastException e) {
			}
		}
	}

	// 5) onCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// If any step throws, the catch only logs, and rootView is returned as it stands,
			// which is null when the failure came before inflation.
			String fragmentTitle = getActivity().getResources().getString(R.string.actionbar_title_tematico);
			createActionBar(fragmentTitle);

			this.rootView = inflater.inflate(R.layout.fragment_tematico, container, false);

			this.layoutTematico = (ScrollView) this.rootView.findViewById(R.id.layout_tematico);
			// Content stays hidden until initializeUI has data to put in it.
			this.layoutTematico.setVisibility(View.GONE);
			this.layoutProgress = (RelativeLayout) this.rootView.findViewById(R.id.layout_tematico_progress);
			this.layoutProgress.setVisibility(View.VISIBLE);

			// Get Current, Next Tematico Name
			GetTematicoDataTask1300 getTematicoDataTask = new GetTematicoDataTask1300();
			getTematicoDataTask.setFragmentActivity(getActivity());
			// Passing this fragment routes a closed error dialog back to onErrorDialogClosed;
			// success comes to onGetTematicoDataOk.
			getTematicoDataTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), this, true));
			getTematicoDataTask.setOnGetTematicoDataListener(this);
			getTematicoDataTask.execute();
		} catch (Exception e) {
			Logging.errorOnCreateView(TAG);
		}
		return rootView;
	}

	// 6) CreateActionBar
	private void createActionBar(String actionbarTitle) throws Exception {
		// A host that is not an AppCompatActivity makes this cast throw, which is caught in
		// onCreateView.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		Command commandBack = new Command() {
			@Override
			public void execute() {
				// Matches the hardware back press by returning to the game menu.
				onGameEventListener.onGoToGameMenu();
			}
		};
		ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[]{actionbarTitle};
		actionBarData.actionsData = new ActionData[]{actionData};
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_game;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_game;
		new ActionBarT1A1(activity, actionBarData, true);
	}

	// 7) InitializeUI
	private void initializeUI() {

		// x) Method Body
		try {

			// a) Remove progress layout, show tematico layout
			this.layoutProgress.setVisibility(View.GONE);
			this.layoutTematico.setVisibility(View.VISIBLE);

			// b) Fonts and layout
			Context context = getActivity();
			// Regular font for the labels, bold for the two tematico names.
			Typeface regularFont = LayoutUtil.getRegularFontForBusiness(context);
			Typeface boldFont = LayoutUtil.getBoldFontForBusiness(context);

			TextView textviewTematicoSemanaLabel = (TextView) this.layoutTematico.findViewById(R.id.textview_tematico_semana_label);
			textviewTematicoSemanaLabel.setTypeface(regularFont);
			TextView textviewTematicoSemana = (TextView) this.layoutTematico.findViewById(R.id.textview_tematico_semana);
			textviewTematicoSemana.setTypeface(boldFont);
			textviewTematicoSemana.setText(this.tematicoData.currentTematicoName);

			TextView textviewTematicoProxSemanaLabel = (TextView) this.layoutTematico.findViewById(R.id.textview_tematico_prox_semana_label);
			textviewTematicoProxSemanaLabel.setTypeface(regularFont);
			TextView textviewTematicoProxSemana = (TextView) this.layoutTematico.findViewById(R.id.textview_tematico_prox_semana);
			textviewTematicoProxSemana.setTypeface(boldFont);
			textviewTematicoProxSemana.setText(this.tematicoData.nextTematicoName);

			// c) Buttons options
			int textButtonRes = R.string.button_play_tematico_enabled;
			// With hasPlayedCurrent true, both the disabled caption and setEnabled(false) apply;
			// with false, the button keeps the enabled caption and stays clickable.
			if (this.tematicoData.hasPlayedCurrent)
				textButtonRes = R.string.button_play_tematico_disabled;
			ButtonTextImageData buttonPlayTematicoData = new ButtonTextImageData();
			buttonPlayTematicoData.resId = R.id.button_play_tematico;
			buttonPlayTematicoData.textStringResId = textButtonRes;
			buttonPlayTematicoData.bitmapCompoundsData = null;
			ButtonTextImage buttonPlayTematico = new ButtonTextImage(this.layoutTematico, buttonPlayTematicoData, true);
			buttonPlayTematico.setCommand(new Command() {
				@Override
				public void execute() {
					// tematicoData is read when clicked, sending the current block id and name
					// with true.
					onGameOptionListener.onPlayTematicoTrivial(tematicoData.currentBlockId, tematicoData.currentTematicoName, true);
				}
			});
			if (this.tematicoData.hasPlayedCurrent)
				buttonPlayTematico.setEnabled(false);

			ButtonTextImageData buttonPastTematicosData = new ButtonTextImageData();
			buttonPastTematicosData.resId = R.id.button_play_past_tematicos;
			buttonPastTematicosData.textStringResId = R.string.button_past_tematicos;
			buttonPastTematicosData.bitmapCompoundsData = null;
			ButtonTextImage buttonPastTematicos = new ButtonTextImage(this.layoutTematico, buttonPastTematicosData, true);
			// The button is hidden below for a null or empty list, so a click only happens when
			// the list has at least one entry to convert.
			buttonPastTematicos.setCommand(new Command() {
				@Override
				public void execute() {
					// The list is passed in the bundle as a parcelable array
					List<TematicoIdName> pastTematicosColl =  tematicoData.pastTematicos;
					// The target array is presized to the list, so a list of 3 entries fills a
					// 3-element array that toArray returns directly.
					TematicoIdName[] pastTematicos = pastTematicosColl.toArray(new TematicoIdName[pastTematicosColl.size()]);
					Bundle args = new Bundle();
					// A separate key from the two-task fragment's PAST_TEMATICOS, since the array
					// holds TematicoIdName elements.
					args.putParcelableArray(TransitionArguments.PAST_TEMATICOS_1300, pastTematicos);
					onGameOptionListener.onGoToPastTematicos(args);
				}
			});
			// Past tematicos button only shown when there are past tematicos
			if (this.tematicoData.pastTematicos == null || this.tematicoData.pastTematicos.size() == 0)
				buttonPastTematicos.setVisibility(View.GONE);
			else
				buttonPastTematicos.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

}
