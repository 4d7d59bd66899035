/*
 * Two-button dialog that reuses the dialog_error_comm_no_client_conn texts. Button 1, labelled
 * exit, calls listener.onExit, and button 2, labelled try again, calls listener.onTryAgain. Each
 * button then dismisses the dialog. DialogUtil makes it non-cancelable and returns it so the
 * caller can keep a reference.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class NoClientConnFirstTimeDialog extends TextsTwoButtonsDialog {

	private OnNoClientConnFirstTimeDialogClosedListener listener;
	
	public void setOnNoClientConnFirstTimeDialogClosedListener(OnNoClientConnFirstTimeDialogClosedListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_error_comm_no_client_conn;
	}

	@Override
	protected int getButton1TextResourceId() {
		return R.string.button_common_exit;
	}

	@Override
	protected int getButton2TextResourceId() {
		return R.string.button_common_try_again;
	}

	@Override
	protected void addActionToButton1(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss. It is not null-checked, so the listener must
				// already be set.
				listener.onExit();
				dialog.dismiss();
			}	
		});
		
	}

	@Override
	protected void addActionToButton2(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Same order as button 1: notify the listener first, then dismiss.
				listener.onTryAgain();
				dialog.dismiss();
			}	
		});
	}
}
