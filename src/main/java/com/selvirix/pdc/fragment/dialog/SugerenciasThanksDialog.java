/*
 * One-button thank-you dialog whose texts come from a string-array resource. Its button keeps the
 * base class's default close label, notifies the listener and then dismisses.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

public class SugerenciasThanksDialog extends TextsOneButtonDialog {
	
	private OnSugerenciasDialogClosedListener sugerenciasThanksDialogListener;
	public static final String TAG = "SugerenciasThanksDialog";
	
	public void setOnSugerenciasDialogClosedListener (OnSugerenciasDialogClosedListener listener) {
		sugerenciasThanksDialogListener = listener;
	}
	
	@Override
	protected int getTextsArrayResourceId() {
		return R.array.textview_sugerencias_thanks;
	}
	
	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back key reaches here too through performClick, so back-key closes also
				// notify the listener, which must already be set.
				sugerenciasThanksDialogListener.onSugerenciasThanksDialogClosed();
				dialog.dismiss();
			}
		});
	}

}
