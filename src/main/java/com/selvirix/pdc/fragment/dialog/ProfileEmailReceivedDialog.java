/*
 * Shows the profile-email-received string array in the shared one-button text layout with a close
 * label. Pressing the button notifies the nested Listener and then dismisses the dialog.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class ProfileEmailReceivedDialog extends TextsOneButtonDialog {
	
	public interface Listener {

		void onClosedProfileEmailReceivedDialog();
	}
	
	private Listener listener;

	public static final String TAG = "ProfileEmailReceivedDialog";
	
	public void setListener (Listener listener) {
		this.listener = listener;
	}
	
	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_profile_email_received_ok;
	}
	
	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back key also reaches here through the base class's performClick, so
				// setListener must have been called before the dialog can be closed.
				listener.onClosedProfileEmailReceivedDialog();
				dialog.dismiss();
			}
		});
	}

}
