/*
 * Base for one-button error dialogs. Each subclass names its texts array, and a button click
 * passes the stored goBackOnClosed flag to an optional listener before dismissing. goBackOnClosed
 * stays false and the listener stays null until their setters run.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public abstract class ErrorDialog extends TextsOneButtonDialog {

	private OnErrorDialogClosedListener onErrorDialogCloseListener;
	private boolean goBackOnClosed;
	
	public ErrorDialog() {
		super();
		this.onErrorDialogCloseListener = null;
		this.goBackOnClosed = false;
	}
	
	public void setOnErrorDialogClosedListener(OnErrorDialogClosedListener listener) {
		this.onErrorDialogCloseListener = listener;
	}
	
	public void setGoBackOnClosed(boolean goBackOnClosed) {
		this.goBackOnClosed = goBackOnClosed;
	}
	
	@Override
	protected abstract int getTextsArrayResourceId();

	@Override
	protected void addActionToButton(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional. Without one, the click only dismisses the dialog.
				if (onErrorDialogCloseListener != null)
					onErrorDialogCloseListener.onErrorDialogClosed(goBackOnClosed);
				dialog.dismiss();
			}
		});		
	}
}
