/*
 * Base for dialogs that show up to three text lines above a single button. initializeComponents
 * takes the lines from getTexts, falling back to a string-array resource when that returns null,
 * and fills the matching text views. It then labels the button and lets the subclass attach its
 * click action. The back key is mapped to a click on that button, so the subclass action runs the
 * same way for a tap or a back press.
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

public abstract class TextsOneButtonDialog extends ClapperDialogFragment {

	@Override
	protected int getLayoutContentResourceId() {
		return R.layout.dialog_content_simple_texts;
	}

	@Override
	protected int getLayoutButtonsResourceId() {
		return R.layout.dialog_buttons_1;
	}

	@Override
	protected void initializeComponents(final Dialog dialog) {
		Typeface boldTypeFace = LayoutUtil.getBoldFont(getActivity());
		Typeface regularTypeFace = LayoutUtil.getRegularFont(getActivity());

		String[] texts = getTexts();
		if (texts == null) {
			texts = getActivity().getResources().getStringArray(
					getTextsArrayResourceId());
		}

		TextView textView1 = (TextView) layoutContent
				.findViewById(R.id.textview_dialog_text_1);
		textView1.setTypeface(regularTypeFace);
		// The array must hold at least one entry; an empty array makes texts[0] throw
		// ArrayIndexOutOfBoundsException.
		textView1.setText(texts[0]);
		textView1.setVisibility(View.VISIBLE);
		
		// Text views for lines that are not supplied are left untouched and keep whatever
		// visibility the layout gives them.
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
		
		final Button button = (Button) layoutButtons.findViewById(R.id.button_dialog);
		button.setText(getButtonTextResId());
		button.setTypeface(boldTypeFace);
		// The base never dismisses the dialog itself, so the action attached here has to.
		addActionToButton(button, dialog);

		clapperDialog.getDialog().setOnKeyListener(
				new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// performClick runs the subclass listener, so a back press notifies
							// the same callback and dismisses just as a tap would. Returning false
							// still lets the event reach default handling.
							button.performClick();
						}
						return false;
					}
				});
	}

	/**
	 * Hook for texts built at runtime. The default null selects the resource array named by
	 * getTextsArrayResourceId.
	 */
	protected String[] getTexts() {
		return null;
	}

	/**
	 * Default button label; subclasses override this to change it.
	 */
	protected int getButtonTextResId() {
		return R.string.button_common_close;
	}

	protected abstract int getTextsArrayResourceId();

	protected abstract void addActionToButton(Button button, Dialog dialog);
}
