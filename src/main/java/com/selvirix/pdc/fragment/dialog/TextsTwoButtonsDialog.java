/*
 * Base for dialogs with up to three text lines from a string-array resource and two buttons.
 * initializeComponents fills the text views, then sets each button's label from a subclass
 * resource id and lets the subclass attach its click action. The back key is turned into a click
 * on the first button, so that button's action is what runs when the user backs out.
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
import com.selvirix.pdc.util.LayoutUtil;

public abstract class TextsTwoButtonsDialog extends ClapperDialogFragment {

	@Override
	protected int getLayoutContentResourceId() {
		return R.layout.dialog_content_simple_texts;
	}

	@Override
	protected int getLayoutButtonsResourceId() {
		return R.layout.dialog_buttons_2;
	}

	@Override
	protected void initializeComponents (final Dialog dialog) {
		Typeface boldTypeFace = LayoutUtil.getBoldFont(getActivity());
		Typeface regularTypeFace = LayoutUtil.getRegularFont(getActivity());

		// There is no runtime texts hook here: the resource array is the only source, and it needs
		// at least one entry or texts[0] throws.
		String[] texts = getActivity().getResources().getStringArray(
				getTextsArrayResourceId());

		TextView textView1 = (TextView) layoutContent
				.findViewById(R.id.textview_dialog_text_1);
		textView1.setTypeface(regularTypeFace);
		textView1.setText(texts[0]);
		textView1.setVisibility(View.VISIBLE);
		
		// Views for lines the array does not supply keep their layout visibility.
		if (texts.length >= 2) {
			TextView textView2 = (TextView) layoutContent.findViewById(R.id.textview_dialog_text_2);
			textView2.setTypeface(regularTypeFace);
			textView2.setText(texts[1]);
			textView2.setVisibility(View.VISIBLE);			
		}
		
		if (texts.length == 3) {
			TextView textView3 = (TextView) layoutContent.findViewById(R.id.textview_dialog_text_3);
			textView3.setTypeface(regularTypeFace);
			textView3.setText(texts[2]);
			textView3.setVisibility(View.VISIBLE);			
		}
		
		final Button button1 = (Button) layoutButtons.findViewById(R.id.button_1_dialog);
		button1.setText(getButton1TextResourceId());
		button1.setTypeface(boldTypeFace);
		addActionToButton1(button1, dialog);
		
		Button button2 = (Button) layoutButtons.findViewById(R.id.button_2_dialog);
		button2.setText(getButton2TextResourceId());
		button2.setTypeface(boldTypeFace);
		addActionToButton2(button2, dialog);
		
		clapperDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// For example, in TrivialExitDialog button 1 is No, so back only dismisses, while
				// in UpdateAppMandatoryDialog it reports onUpdateMandatoryAppNo.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					button1.performClick();
				}
				return false;
			}
		});	
	}

	/**
	 * Each subclass supplies the texts array and both button labels as resource ids.
	 */
	protected abstract int getTextsArrayResourceId();
	protected abstract int getButton1TextResourceId();
	protected abstract int getButton2TextResourceId();
	/**
	 * The attached click actions must dismiss the dialog themselves, because the base never does.
	 */
	protected abstract void addActionToButton1(Button button, Dialog dialog);
	protected abstract void addActionToButton2(Button button, Dialog dialog);
}
