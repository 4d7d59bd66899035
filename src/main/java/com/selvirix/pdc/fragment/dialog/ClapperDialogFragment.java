/*
 * Base DialogFragment that wraps a ClapperDialog. onCreateDialog builds it, inflates the
 * subclass's content and button layouts into the frame's two containers, and looks up the
 * separator and top views. Only then does it call initializeComponents, so subclasses can rely on
 * every protected view field being set there. getDialog returns the wrapped dialog, or null before
 * onCreateDialog has run.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvirix.pdc.R;

public abstract class ClapperDialogFragment extends DialogFragment {
	
	protected ClapperDialog clapperDialog;
	protected RelativeLayout layoutContent;
	protected LinearLayout layoutButtons;
	protected View viewSeparatorContentButtons;
	protected View viewTopContent;

	public ClapperDialogFragment() {
		super();
	}
	
	protected abstract int getLayoutContentResourceId();
	protected abstract int getLayoutButtonsResourceId();
	protected abstract void initializeComponents(Dialog dialog);
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		clapperDialog = new ClapperDialog(getActivity(), R.layout.dialog_clapper);
		Dialog dialog = clapperDialog.getDialog();
		layoutContent = (RelativeLayout)dialog.findViewById(R.id.layout_dialog_content);
		// Inflated with attachToRoot true, so the subclass layout becomes a child of the frame's
		// container and takes its layout params from it.
		inflater.inflate(getLayoutContentResourceId(), layoutContent, true);
		layoutButtons = (LinearLayout)dialog.findViewById(R.id.buttons_dialog);
		inflater.inflate(getLayoutButtonsResourceId(), layoutButtons, true);
		viewSeparatorContentButtons = dialog.findViewById(R.id.view_separator_dialog_content_buttons);
		viewTopContent = dialog.findViewById(R.id.view_top_dialog_content);
		initializeComponents(dialog);
		return dialog;
	}
	
	@Override
	public Dialog getDialog() {
		Dialog result = null;
		if (clapperDialog != null) {
			result = clapperDialog.getDialog();
		}
		
		return result; 
	}
}
