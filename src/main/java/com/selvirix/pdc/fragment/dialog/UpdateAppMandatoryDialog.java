/*
 * Required-update prompt with no and update buttons, each calling its listener method before
 * dismissing. The back key counts as no, because the base class clicks button 1.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class UpdateAppMandatoryDialog extends TextsTwoButtonsDialog {

	private OnUpdateMandatoryAppListener listener;

	/**
	 * Required before the dialog is shown, since neither button checks for a null listener.
	 */
	public void setOnUpdateMandatoryAppListener(OnUpdateMandatoryAppListener listener) {
		this.listener = listener;
	}
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_update_app_mandatory;
	}

	@Override
	protected int getButton1TextResourceId() {
		return R.string.button_common_no;
	}

	@Override
	protected int getButton2TextResourceId() {
		return R.string.button_common_update;
	}

	@Override
	protected void addActionToButton1(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back-key presses also land here, through performClick on button 1.
				listener.onUpdateMandatoryAppNo();
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void addActionToButton2(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onUpdateMandatoryAppYes();
				dialog.dismiss();
			}
		});
	}
}
