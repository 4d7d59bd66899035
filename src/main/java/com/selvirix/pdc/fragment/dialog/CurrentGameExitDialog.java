/*
 * Exit-options dialog for a running game, built on ClapperDialogFragment. Three bold buttons take
 * their labels from a string array set by the caller, and the frame's button bar is hidden. The
 * first two options call OnCurrentGameExitListener to play the next game or go to the game menu,
 * while the third only dismisses. Both setters must be called before the fragment creates its
 * dialog.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.game.OnCurrentGameExitListener;
import com.selvirix.pdc.util.LayoutUtil;

public class CurrentGameExitDialog extends ClapperDialogFragment {
	
	public static final String TAG = "CurrentFilmExitDialog";
	
	private OnCurrentGameExitListener onCurrentGameExitListener;
	/**
	 * String array resource that must hold at least three items, read by index 0 to 2.
	 */
	private int optionsStringArrayResourceId;
	
	public void setOnCurrentGameExitListener(OnCurrentGameExitListener onCurrentGameExitListener) {
		this.onCurrentGameExitListener = onCurrentGameExitListener;
	}
	
	public void setOptionsArrayResourceId(int optionsArrayResourceId) {
		this.optionsStringArrayResourceId = optionsArrayResourceId;
	}
	
	@Override
	protected int getLayoutContentResourceId() {
		return R.layout.dialog_content_options_3;
	}

	@Override
	protected int getLayoutButtonsResourceId() {
		return R.layout.dialog_buttons_0;
	}

	@Override
	protected void initializeComponents(final Dialog dialog) {
		// Rebuilt by the system (e.g. the activity was recreated) without its options and listener:
		// there is nothing to offer, so it closes.
		if (optionsStringArrayResourceId == 0) {
			dismiss();
			return;
		}
		Typeface boldFont = LayoutUtil.getBoldFont(getActivity());
		Button buttonOption1 = (Button)layoutContent.findViewById(R.id.button_option_1);
		Button buttonOption2 = (Button)layoutContent.findViewById(R.id.button_option_2);
		Button buttonOption3 = (Button)layoutContent.findViewById(R.id.button_option_3);
		buttonOption1.setTypeface(boldFont);
		buttonOption2.setTypeface(boldFont);
		buttonOption3.setTypeface(boldFont);
		// Index 0 labels play-next, 1 go-to-menu and 2 the plain close; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		String[] texts = getResources().getStringArray(optionsStringArrayResourceId);
		buttonOption1.setText(texts[0]);
		buttonOption2.setText(texts[1]);
		buttonOption3.setText(texts[2]);
		
		buttonOption1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCurrentGameExitListener.onDoPendingAndPlayNext();
				dialog.dismiss();
			}
		});
		
		buttonOption2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCurrentGameExitListener.onDoPendingAndGoToGameMenu();
				dialog.dismiss();
			}
		});
		
		buttonOption3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The ClapperDialog is not cancelable, so back would otherwise do nothing; this listener
		// dismisses on back and returns false so the event is not consumed.
		clapperDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				
				return false;
			}
		});
		
		// The options act as the buttons, so the bar below the content and its separator are
		// hidden.
		viewSeparatorContentButtons.setVisibility(View.GONE);
		layoutButtons.setVisibility(View.GONE);
	}

}
