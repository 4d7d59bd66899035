/*
 * One-button dialog that has both a fixed texts array and texts supplied by the caller, and labels
 * its button with the common close string. A click calls Listener.onClosedForgetPasswOkDialog and
 * then dismisses. DialogUtil sets the texts and the listener before show.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class ForgetPasswOkDialog extends TextsOneButtonDialog {

	public interface Listener {
		void onClosedForgetPasswOkDialog();
	}
	
	public static final String TAG = "ForgetPasswOkDialog";
	
	private String[] texts;
	private Listener listener;
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public void setTexts(String[] texts) {
		this.texts = texts;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_forget_passw_ok;
	}

	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}	
	
	@Override
	protected String[] getTexts() {
		// Returns null if setTexts was never called.
		return texts;
	}	

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The listener is called without a null check, so it must be set beforehand.
				listener.onClosedForgetPasswOkDialog();
				dialog.dismiss();
			}
		});
	}	
}
