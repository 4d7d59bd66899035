package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

/**
 * Informational dialog with one Close button that only dismisses. Its texts come from the array
 * of the subclass.
 */
public abstract class ClosingTextsOneButtonDialog extends TextsOneButtonDialog {

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
