/*
 * Optional-update prompt whose not-now and update buttons each notify the listener and then
 * dismiss. The back key counts as not now, because the base class clicks button 1.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class UpdateAppAdviseDialog extends TextsTwoButtonsDialog {
	
	/**
	 * Must be set before the dialog is shown, since both buttons call it without checking for
	 * null.
	 */
	private OnUpdateAdviseAppListener listener;
	
	public void setOnUpdateAdviseAppListener(OnUpdateAdviseAppListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_update_app_advise;
	}

	@Override
	protected int getButton1TextResourceId() {
		return R.string.button_common_not_now;
	}

	@Override
	protected int getButton2TextResourceId() {
		return R.string.button_common_update;
	}

	@Override
	protected void addActionToButton1(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reached both by a not-now tap and by the back key.
				listener.onUpdateAdviseAppNotNow();
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void addActionToButton2(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onUpdateAdviseAppYes();
				dialog.dismiss();
			}
		});
	}
}
