/*
 * One-button confirmation dialog with its own content layout: an intro line in the regular font
 * and, in bold, the user name read from the UserData singleton. Both the close button and the back
 * key call the registration listener's close notification and then dismiss the dialog. The
 * listener must therefore be set before either can happen.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.other.OnRegistrationListener;
import com.selvirix.pdc.util.LayoutUtil;

public class RegistrationOKDialog extends ClapperDialogFragment {
	
	public static final String TAG = "RegistrationDialog";
	
	protected View rootView;
	private OnRegistrationListener onRegistrationListener;
	
	public void setOnRegistrationListener(OnRegistrationListener onRegistrationListener) {
		this.onRegistrationListener = onRegistrationListener;
	}

	@Override
	protected int getLayoutContentResourceId() {
		return R.layout.dialog_content_registration_ok;
	}

	@Override
	protected int getLayoutButtonsResourceId() {
		return R.layout.dialog_buttons_1;
	}

	@Override
	protected void initializeComponents(final Dialog dialog) {
		Typeface boldTypeFace = LayoutUtil.getBoldFont(getActivity());
		Typeface regularTypeFace = LayoutUtil.getRegularFont(getActivity());
		
		TextView textviewIntro = (TextView)layoutContent.findViewById(R.id.textview_registration_ok_intro);
		textviewIntro.setTypeface(regularTypeFace);
		
		TextView textviewUserName = (TextView)layoutContent.findViewById(R.id.textview_registration_ok_username);
		textviewUserName.setTypeface(boldTypeFace);
		// Read once while the view is built, so the dialog shows whatever name the session holds
		// at that moment; a later change is not reflected.
		String userName = UserData.getInstance().getUserName();
		textviewUserName.setText(userName);
		
		Button buttonClose = (Button)layoutButtons.findViewById(R.id.button_dialog);
		buttonClose.setTypeface(boldTypeFace);
		buttonClose.setText(R.string.button_common_close);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onRegistrationListener.onCloseRegisteredOKNotification();
				dialog.dismiss();
			}
		});
		
		// Unlike TextsOneButtonDialog, this handler repeats the button's work directly instead of
		// calling performClick. Returning false leaves the key event unconsumed, so default
		// handling still runs.
		clapperDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onRegistrationListener.onCloseRegisteredOKNotification();
					dialog.dismiss();
				}
				return false;
			}
		});
	}
}
