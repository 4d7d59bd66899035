/*
 * Shows one curiosity text fetched in the background. onCreateView inflates the layout with the
 * progress panel shown and the main panel hidden, builds the action bar and the close button, then
 * starts a CuriosityTask with this fragment as its listener. When the task reports back,
 * onCuriosityTask either swaps the panels and fills in the text, or opens an error dialog. Closing
 * that dialog can lead back through onErrorDialogClosed. The host activity, captured in onAttach,
 * supplies both listeners.
 */
package com.selvirix.pdc.fragment.game.correct;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.other.CuriosityResult;
import com.selvirix.pdc.net.json.other.CuriosityTask;
import com.selvirix.pdc.util.LayoutUtil;

/**
 * Shows a curiosity as a text.
 *
 * Uses resource "fragment_milestone_curiosity.xml" as layout.
 *
 */
public class MilestoneCuriosityFragment extends Fragment implements
		OnBackPressedDetectedListener, OnErrorDialogClosedListener,
		CuriosityTask.Listener {

	public static final String TAG = "MilestoneCuriosityFragment";

	/**
	 * Kept after inflation so initializeComponents can look up child views on it.
	 */
	private View rootview;

	/**
	 * Both listener fields are the host activity cast in onAttach, and each stays null if the
	 * activity does not implement that interface.
	 */
	protected OnCommonActionListener onCommonActionListener;
	protected OnGameEventListener onGameEventListener;

	/**
	 * Only one panel is visible at a time: the progress panel until a successful result arrives,
	 * then the main panel.
	 */
	protected RelativeLayout layoutMain;
	protected RelativeLayout layoutProgress;

	protected TextView textviewProgress;
	protected TextView textviewCuriosity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception during setup is swallowed, including a failed cast in createActionBar or
		// null arguments. The view is still returned, possibly only partly configured and without
		// the task started.
		try {
			rootview = inflater.inflate(R.layout.fragment_milestone_curiosity, container, false);

			layoutMain = (RelativeLayout) rootview.findViewById(R.id.layout_main);
			layoutProgress = (RelativeLayout) rootview.findViewById(R.id.layout_progress);

			layoutMain.setVisibility(View.GONE);
			layoutProgress.setVisibility(View.VISIBLE);

			createActionBar();
			// Runs before the task starts, so textviewCuriosity is already assigned when
			// onCuriosityTask sets its text.
			initializeComponents();
			
			getArguments().getInt(TransitionArguments.GAME_MILESTONE_SCORE);

			//start thread task to get the curiosity
			CuriosityTask task = new CuriosityTask();
			task.setListener(this);
			task.setOnErrorRequestListener(new OnErrorRequestListener(
					getActivity(), this, true));
			task.execute();

		} catch (Exception ex) {
		}

		return rootview;
	}

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);

		// A failed cast leaves the remaining fields null. For example, an activity implementing
		// OnCommonActionListener but not OnGameEventListener gets onCommonActionListener set,
		// because the second cast throws only after the first assignment.
		if (ctx instanceof Activity) {
			try {
				Activity activity = (Activity) ctx;
				onCommonActionListener = (OnCommonActionListener) activity;
				onGameEventListener = (OnGameEventListener) activity; 

			} catch (ClassCastException ex) {
				// Just catching
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden from OnBackPressedDetectedListener
	// ---------------------------------------------------------------------------------------------
	@Override
	public void onBackPressedDetected() {
		// Back handling is left to the host activity.
		onCommonActionListener.onGoBack();
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden from OnErrorDialogClosedListener
	// ---------------------------------------------------------------------------------------------
	@Override
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		// Goes back only when the flag is set; otherwise the fragment stays on its progress panel.
		if (goBackOnClosed) {
			onBackPressedDetected();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden from CuriosityTask.Listener
	// ---------------------------------------------------------------------------------------------	
	@Override
	public void onCuriosityTask(CuriosityResult result) {
		// On failure the panels are left unchanged, so the progress panel stays visible behind the
		// error dialog.
		if (result.isOk()) {
			layoutMain.setVisibility(View.VISIBLE);
			layoutProgress.setVisibility(View.GONE);
			textviewCuriosity.setText(result.getText());
			
		} else {
			// This fragment is passed to the dialog, which matches onErrorDialogClosed being the
			// way a closed dialog reaches this screen.
			DialogUtil.showDialogErrorGeneric(
					getActivity(), this, true, new String[]{result.getMessageToShow(getActivity())});
		}
	}

	/**
	 * The cast throws ClassCastException if the host is not an AppCompatActivity, and
	 * onCreateView's catch swallows it.
	 */
	private void createActionBar() throws Exception {
		AppCompatActivity activityAppCompat = (AppCompatActivity) getActivity();
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[]{getActivity().getResources().getString(
				R.string.actionbar_title_milestone_curiosity)};
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_milestone;
		new ActionBarT1(activityAppCompat, actionBarData, true);
	}

	/**
	 * Both lookups use rootview, so this must run after inflation in onCreateView.
	 */
	private void initializeComponents() throws Resources.NotFoundException, Exception {
		Typeface tf = LayoutUtil.getRegularFont(getActivity());

		//progress text view
		textviewProgress = (TextView) rootview.findViewById(R.id.textview_progress);
		textviewProgress.setTypeface(tf);
		
		//curiosity text view
		textviewCuriosity = (TextView) rootview.findViewById(R.id.textview_curiosity);	
		textviewCuriosity.setTypeface(tf);
		
		//configure buttons
		ButtonTextImageData buttonData = new ButtonTextImageData();

		//close button
		buttonData.resId = R.id.button_close;
		buttonData.textStringResId  = R.string.button_common_close;
		buttonData.bitmapCompoundsData = null;
		buttonData.command = new Command() {
			
			@Override
			public void execute() {
				onCommonActionListener.onGoBack();
			}
		};
		new ButtonTextImage(rootview, buttonData, false);		
	}
}
