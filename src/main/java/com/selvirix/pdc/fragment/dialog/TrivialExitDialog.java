/*
 * Two-button exit confirmation. No (button 1, also triggered by the back key) only dismisses,
 * while Yes notifies the exit listener and then dismisses.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class TrivialExitDialog extends TextsTwoButtonsDialog {
	
	private OnTrivialExitListener listener;
	
	public static final String TAG = "TrivialExitDialog";

	public void setOnTrivialExitListener(OnTrivialExitListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_exit_trivial;
	}
	
	@Override
	protected int getButton1TextResourceId() {
		return R.string.button_common_no;
	}

	@Override
	protected int getButton2TextResourceId() {
		return R.string.button_common_yes;
	}

	@Override
	protected void addActionToButton1(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining fires no callback, so the listener learns nothing when the user stays.
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void addActionToButton2(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reached only from Yes; the listener must be set beforehand through
				// setOnTrivialExitListener.
				listener.onTrivialExitListener();
				dialog.dismiss();
			}
		});
	}
}
