/*
 * One-button dialog whose texts id is supplied at run time. Its button calls onGoToGameMenu on the
 * game listener and then dismisses. DialogUtil sets both values before showing the dialog under
 * TAG.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.fragment.game.OnGameEventListener;

public class NoAvailableNewGameInServerDialog extends TextsOneButtonDialog {

	public static final String TAG = "NoAvailableNewFilmIdsInServerDialog";	
	
	private OnGameEventListener onGameEventListener;
	private int textResourceId;
	
	public void setOnGameEventListener(OnGameEventListener onGameEventListener) {
		this.onGameEventListener = onGameEventListener;
	}
	
	public void setTextResourceId(int textResourceId) {
		this.textResourceId = textResourceId;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		// The id set through setTextResourceId is used as the texts-array id. It is 0 if never
		// set.
		return this.textResourceId;
	}

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onGameEventListener is used without a null check, so it must be set first.
				onGameEventListener.onGoToGameMenu();
				dialog.dismiss();
			}
		});

	}
}
