/*
 * One-button dialog that shows the textview_facebook_invite_explain texts. Clicking its button
 * calls the listener set through setOnFbInviteExplainDialogListener and then dismisses the dialog.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class FbInviteExplainDialog extends TextsOneButtonDialog {

	private OnFbInviteExplainDialogListener listener;
	
	public void setOnFbInviteExplainDialogListener(OnFbInviteExplainDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.textview_facebook_invite_explain;
	}

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no null check here, so the listener must be set before the button can
				// be clicked.
				listener.onFbInviteExplainDialogClosed();
				dialog.dismiss();
			}
		});
	}
}
