/*
 * One-button dialog that shows the dialog_login_ok texts and labels its button with the common
 * close string. A click calls Listener.onClosedLoginOkDialog and then dismisses. DialogUtil sets
 * the listener and shows the dialog under TAG.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class LoginOkDialog extends TextsOneButtonDialog {

	public interface Listener {
		void onClosedLoginOkDialog();
	}
	
	public static final String TAG = "LoginOkDialog";
	
	private Listener listener;
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.dialog_login_ok;
	}


	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}	
	

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The listener is called without a null check, so it must be set before the click.
				listener.onClosedLoginOkDialog();
				dialog.dismiss();
			}
		});
	}	
}
