/*
 * Single-button dialog on TextsOneButtonDialog, labelled Exit, that shows texts given through
 * setTexts rather than an array resource. Pressing the button reports the closing to the
 * OnAppStateNoServiceDialogListener before dismissing.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class AppStateNoServiceDialog extends TextsOneButtonDialog {
	
	/**
	 * Called with no null check on the button click, so it has to be set before the user can press
	 * Exit.
	 */
	private OnAppStateNoServiceDialogListener listener;
	private String[] texts;

	public void setOnAppStateNoServiceDialogListener(OnAppStateNoServiceDialogListener listener) {
		this.listener = listener;
	}
	
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	@Override
	protected String[] getTexts() {
		return texts;
	}
	
	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_exit;
	}

	@Override
	protected int getTextsArrayResourceId() {
		return -1;
	}

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAppStateNoServiceDialogClosed();
				dialog.dismiss();
			}
		});
	}
}
