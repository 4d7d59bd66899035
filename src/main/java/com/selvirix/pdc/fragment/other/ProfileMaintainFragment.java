/*
 * Lets the user see their account name, a short code cut from the installation UUID and the email
 * on file, and register or change that email. onCreateView inflates the layout, builds the action
 * bar and starts GetUserEmailTask. Nothing else is wired until onGetUserEmail arrives, when
 * initializeComponents looks up the views, fills the view fields and creates the buttons. The
 * screen then switches between a 'has email' mode and a 'no email' form. Send validates both
 * fields and starts UserEmailSendingTask: on success ProfileEmailReceivedDialog is shown, and on
 * failure onErrorDialogClosed restores the saved mode. Back press, the action bar arrow, Go Back
 * and closing the received dialog all go to the main menu.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.dialog.ProfileEmailReceivedDialog;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.user.UserEmailSendingTask;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.other.GetUserEmailTask;
import com.selvirix.pdc.util.LayoutUtil;

public class ProfileMaintainFragment extends Fragment
                                     implements OnBackPressedDetectedListener, OnErrorDialogClosedListener,
							                    GetUserEmailTask.Listener, UserEmailSendingTask.Listener, ProfileEmailReceivedDialog.Listener {

	/**
	 * This is how many leading characters of the installation UUID are shown as the password:
	 * substring(0, 5) keeps characters 0 to 4.
	 */
	private static final int PASSW_LENGTH = 5;
	
	// Views
	private View rootview;
	// Buttons
	private ButtonTextImage buttonChangeEmail;
	/**
	 * Both buttons are fields because the mode methods and the Change Email command toggle them
	 * after they are created.
	 */
	private ButtonTextImage buttonSend;
	// TextViews
	private TextView textviewError;
	/**
	 * These view fields stay null until initializeComponents assigns them from onGetUserEmail. The
	 * mode methods and isEmailValid therefore rely on the email lookup having answered first.
	 */
	private TextView textviewText;
	// EditText
	private EditText edittextEmail;
	private EditText edittextEmailAgain;

	// Variables
	private String lastEmailSaved = null;

	// Listener
	protected OnCommonActionListener onCommonActionListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate layout
		rootview = inflater.inflate(R.layout.fragment_profile_maintain, container, false);

		// Inflation sits outside the try, so the layout is returned even if building the action
		// bar or starting the task fails.
		try {
			// Create actionbar
			createActionBar ();

			// Start task to get user email
			GetUserEmailTask task = new GetUserEmailTask ();
			// The listener is set before execute so the result has a target. The rest of the UI is
			// built only when onGetUserEmail fires.
			task.setListener(this);
			task.execute();
		}
        catch (Exception ignored) {
		}
		return rootview;
	}

	//****************************************************************************************************
	// Interface Fragment

	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);

		if (context instanceof Activity){
        	try {
	        	Activity activity = (Activity) context;
				onCommonActionListener = (OnCommonActionListener) activity;
        	}
			catch (ClassCastException ignored) {
			}
	    }
	}



	//****************************************************************************************************
	// Interface OnBackPressedDetectedListener

	@Override
	public void onBackPressedDetected() {
		// Go to main menu
		onCommonActionListener.onGoToMainMenu();
	}


	//****************************************************************************************************
	// Interface GetUserEmailTask.Listener

	@Override
	public void onGetUserEmail(String email) {
		try {
			// The email is saved before the UI is built so that onErrorDialogClosed can later
			// restore the same mode. A null email means the user has no email on file.
			lastEmailSaved = email;
			initializeComponents (email);
		}
		catch (Exception ignored) {
		}
	}


	//****************************************************************************************************
	// Interface UserEmailSendingTask.Listener

	@Override
	public void onUserEmailSendingTask() {
		// Passing this fragment as the listener sends the dialog's close to
		// onClosedProfileEmailReceivedDialog, which leaves for the main menu. lastEmailSaved is
		// never updated with the newly sent address.
		DialogUtil.showDialogProfileEmailReceived(getActivity(), this);
	}


	//****************************************************************************************************
	// Error dialog closed

	@Override
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		// When goBackOnClosed is true, the screen leaves for the main menu through
		// onBackPressedDetected. Otherwise the form returns to the mode that matches the last
		// fetched email, which closes an open change-email form.
		if (goBackOnClosed) {
			onBackPressedDetected ();
		}
		else {
			if (lastEmailSaved == null) {
				// Set controls according to 'no has email'
				setControlsIfNoHasEmail();
			} else {
				// Set controls according to 'has email'
				setControlsIfHasEmail(lastEmailSaved);
			}
		}
	}


	//****************************************************************************************************
	// Interface ProfileEmailReceivedDialog.Listener

	@Override
	public void onClosedProfileEmailReceivedDialog() {
		// Go to main menu
		onCommonActionListener.onGoToMainMenu();
	}


	//****************************************************************************************************
	// Validation methods

	private boolean isEmailValid() {
		boolean bValid = true;
		int resIdTextToShow = 0;
		try {
			final String PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
			// Both inputs are trimmed, so surrounding spaces cause neither a mismatch nor a
			// pattern failure. The send command trims the first field the same way.
			String email = edittextEmail.getText().toString().trim();
			String emailAgain = edittextEmailAgain.getText().toString().trim();

			if (!email.equals(emailAgain)) {
				// Emails not agree
				bValid = false;
				resIdTextToShow = R.string.email_error_no_match;
			} else
				// Email must be valid
				if (!email.matches(PATTERN)) {
					bValid = false;
					resIdTextToShow = R.string.email_error_generic;
				}
		}
		catch (Exception exc) {
			bValid = false;
			resIdTextToShow = R.string.email_error_generic;
		}

		// The error text is shown only here, and the touch listener on either EditText hides it
		// again.
		if (!bValid) {
			// Show error msg
			textviewError.setVisibility(View.VISIBLE);
			textviewError.setText(resIdTextToShow);
		}
		return bValid;
	}


	//****************************************************************************************************
	// Metodos auxiliares

    private void createActionBar () throws Exception {
    	// Get parent activity
    	AppCompatActivity activity = (AppCompatActivity) this.getActivity();

    	// Create action
		Command commandBack = new Command () {
	        @Override
	        public void execute() {
	        	// Unlike the privacy screen, this arrow goes to the main menu, the same as the
	        	// back press.
	        	onCommonActionListener.onGoToMainMenu();
	        }};

		ActionData actionData = new ActionData (R.string.asset_navigate_back_arrow_white, commandBack, true);

		// Fill actionbar data
		ActionBarData actionBarData = new ActionBarData ();
		Resources resources = activity.getResources();
		actionBarData.texts = new String[] {resources.getString(R.string.actionbar_title_profile_maintain)};

		actionBarData.actionsData = new ActionData[] {actionData};
		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		// The profile screen uses its own action bar background and button drawables instead of
		// the common ones.
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_profile;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_profile;

		// Create actionbar
		new ActionBarT1A1 (activity, actionBarData, true);
    }

	private void setControlsIfHasEmail (String email) {
		// Textview text
		String text = getActivity().getResources().getString(R.string.textview_profile_maintain_text_2) + "\n\n" + email;
		textviewText.setText(text);

		// Button 'change email'
        buttonChangeEmail.setVisibility(View.VISIBLE);
		// Hiding the EditTexts only hides them; whatever was typed stays in them.
		buttonChangeEmail.setSelected(false);
		// Edittexts
		edittextEmail.setVisibility (View.GONE);
		edittextEmailAgain.setVisibility (View.GONE);
		// Button send
		buttonSend.setVisibility(View.GONE);
	}

	/**
	 * The entry form is shown directly, with no Change Email step, because no email is on file.
	 */
	private void setControlsIfNoHasEmail () {
		// Textview text;
		textviewText.setText(R.string.textview_profile_maintain_text_1);

		// Button 'change email'
		buttonChangeEmail.setVisibility(View.GONE);
		// Edittexts
		edittextEmail.setVisibility (View.VISIBLE);
		edittextEmailAgain.setVisibility (View.VISIBLE);
		// Button send
		buttonSend.setVisibility(View.VISIBLE);
	}


	//****************************************************************************************************
	// Inicializaciones UI

	private void initializeComponents (String email) throws Resources.NotFoundException, Exception {
	    // Get activity
	    Context context = getActivity ();

    	// Get fonts
		Typeface regularFont = LayoutUtil.getRegularFont (context);
		Typeface boldFont = LayoutUtil.getBoldFont (context);

		// Set regular font to 'user label'
        TextView textviewUserLabel = (TextView) rootview.findViewById(R.id.textview_user_label);
		textviewUserLabel.setTypeface (regularFont);

		// Set bold font to 'user'
        TextView textviewUser = (TextView) rootview.findViewById(R.id.textview_user);
        textviewUser.setTypeface (boldFont);
        textviewUser.setText(UserData.getInstance().getUserName());

		// Set regular font to 'passw label'
        TextView textviewPasswLabel = (TextView) rootview.findViewById(R.id.textview_passw_label);
        textviewPasswLabel.setTypeface (regularFont);

		// Set bold font to 'passw'
        TextView textviewPassw = (TextView) rootview.findViewById(R.id.textview_passw);
        textviewPassw.setTypeface (boldFont);
        // A UUID shorter than PASSW_LENGTH makes substring throw. The catch in onGetUserEmail then
        // ends setup before the error text, the EditTexts and the buttons are assigned.
        textviewPassw.setText (UserData.getInstance().getInstallationUuid().substring(0, PASSW_LENGTH));

		// Set regular font to textviews 'error'
        textviewError = (TextView) rootview.findViewById(R.id.textview_error_msg);
		textviewError.setTypeface (regularFont);
		// The error text starts hidden, and only isEmailValid shows it.
		textviewError.setVisibility (View.GONE);

		// Set regular font to textviews 'text'
        textviewText = (TextView) rootview.findViewById(R.id.textview_text);
		textviewText.setTypeface(regularFont);
		textviewText.setVisibility(View.VISIBLE);

		// Set regular font to Edittexts
        edittextEmail = (EditText) rootview.findViewById(R.id.edittext_email);
        edittextEmailAgain = (EditText) rootview.findViewById(R.id.edittext_email_again);
		edittextEmail.setTypeface(regularFont);
		edittextEmailAgain.setTypeface(regularFont);

		// Hide textview error when Edittext get the touch event
	    View.OnTouchListener onTouchListener = new View.OnTouchListener () {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hide textview 'error'
				textviewError.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places the cursor.
				return false;
			}};
		edittextEmail.setOnTouchListener (onTouchListener);
		edittextEmailAgain.setOnTouchListener (onTouchListener);

		// Button 'Send'
		ButtonTextImageData buttonSendData = new ButtonTextImageData ();
		buttonSendData.resId = R.id.button_send;
		buttonSendData.textStringResId = R.string.button_common_send;
		// All four image slots are null, so Send and Change Email show text only.
		buttonSendData.bitmapCompoundsData = new BitmapAssetData[] {null, null, null, null};
		// Command
		buttonSendData.command = new Command () {
			@Override
			public void execute() {
				// Only a valid pair starts the request, and it sends the trimmed first field. The
				// button's selected state is cleared whether or not validation passed.
				if (isEmailValid()) {
					// Start UserEmailSending process
					UserEmailSendingTask task = new UserEmailSendingTask ();
					// This fragment is passed as the error dialog listener, so a failed request
					// comes back through onErrorDialogClosed.
					task.setOnErrorRequestListener(new OnErrorRequestListener(
							                                    getActivity(),
							                                    ProfileMaintainFragment.this,
							                                    false));
					task.setListener(ProfileMaintainFragment.this);
					task.execute(edittextEmail.getText().toString().trim());
				}
				// Deselect button send
				buttonSend.setSelected(false);
			}};
		// Send is stored in a field because the mode methods and the Change Email command toggle
		// its visibility.
		buttonSend = new ButtonTextImage (rootview, buttonSendData, true);

		// Button 'Change Email'
		ButtonTextImageData buttonChangeEmailData = new ButtonTextImageData ();
		buttonChangeEmailData.resId = R.id.button_change_email;
		buttonChangeEmailData.textStringResId = R.string.button_profile_maintain_change_email;
		buttonChangeEmailData.bitmapCompoundsData = new BitmapAssetData[] {null, null, null, null};
		// Command
		buttonChangeEmailData.command = new Command () {
			@Override
			public void execute() {
				// Button 'change email'
				buttonChangeEmail.setVisibility(View.GONE);
				// Edittexts
				edittextEmail.setVisibility (View.VISIBLE);
				edittextEmailAgain.setVisibility (View.VISIBLE);
				// Textview text
				textviewText.setText(R.string.textview_profile_maintain_text_2);
				// Button send
				buttonSend.setVisibility (View.VISIBLE);
			}};
		// The mode is chosen only after Send and Change Email both exist, because both mode
		// methods touch both buttons.
		buttonChangeEmail = new ButtonTextImage (rootview, buttonChangeEmailData, true);

		// Set view according to user data
		if (email == null) {
			// Set controls according to 'no has email'
			setControlsIfNoHasEmail();
		}
		else {
			// Set controls according to 'has email'
			setControlsIfHasEmail(email);
		}

		// Button 'Go Back'
		ButtonTextImageData buttonGoBackData = new ButtonTextImageData ();
		buttonGoBackData.resId = R.id.button_go_back;
		buttonGoBackData.textStringResId = R.string.button_common_go_back;
		// Only the first of the four slots has an image, sized by dim_image_button_normal and
		// using the same asset as the action bar arrow.
		buttonGoBackData.bitmapCompoundsData = new BitmapAssetData[] {
				new BitmapAssetData (R.dimen.dim_image_button_normal, R.string.asset_navigate_back_arrow_white),
				null,
				null,
				null};
		// Command
		buttonGoBackData.command = new Command () {
			@Override
			public void execute() {
				// Go to main menu
				onCommonActionListener.onGoToMainMenu();
			}};
		// The Go Back button is not stored because nothing toggles it. Like every other exit here,
		// it goes to the main menu.
		new ButtonTextImage (rootview, buttonGoBackData, true);
	}
}
