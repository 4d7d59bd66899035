/*
 * Advice dialog with Close and Continue buttons, built on TextsTwoButtonsDialog by supplying its
 * button labels, text array and click actions. Close only dismisses, while Continue first notifies
 * the OnLinkAdToWebListener given through the setter and then dismisses.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.other.OnLinkAdToWebListener;

public class AdLinkWebAdviceDialog extends TextsTwoButtonsDialog {
	
	/**
	 * Must be set before Continue is pressed, since that click calls it with no null check.
	 */
	private OnLinkAdToWebListener listener;
	
	public void setOnLinkAdToWebListener(OnLinkAdToWebListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getButton1TextResourceId() {
		return R.string.button_common_close;
	}

	@Override
	protected int getButton2TextResourceId() {
		return R.string.button_common_continue;
	}

	@Override
	protected int getTextsArrayResourceId() {
		return R.array.link_ad_to_web_advice;
	}

	@Override
	protected void addActionToButton1(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void addActionToButton2(Button button, final Dialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onLinkAdToWebListener();
				dialog.dismiss();
			}
		});
	}
}
