package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;

/**
 * Informational dialog with one Close button that only dismisses. Its texts come from setTexts.
 */
public class ColaboradorInfoDialog extends TextsOneButtonDialog {
	
	private String[] texts;	
	
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	@Override
	protected String[] getTexts() {
		return texts;
	}
	
	@Override
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}

	/**
	 * Not a valid resource id; the texts come from getTexts.
	 */
	@Override
	protected int getTextsArrayResourceId() {
		return -1;
	}
	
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
