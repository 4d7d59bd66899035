/*
 * Handles sign-in and a forgotten-password request on one screen, switching between the two modes
 * through view visibility. A visible password field means login mode, and a visible email field
 * means recovery mode. The send button reads and checks the fields, then starts either
 * UserLoginSendingTask or ForgetPasswSendingTask, swapping the form for a progress panel while the
 * request runs. The task callbacks restore the form and show a success or error dialog. The
 * dialogs' close callbacks then navigate through the OnCommonActionListener set in onAttach, or
 * return the form to login mode. onCreateView must inflate the layout and initialize the views
 * before any of these callbacks fire, because they use the cached views.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.ForgetPasswOkDialog;
import com.selvirix.pdc.fragment.dialog.LoginOkDialog;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.user.ForgetPasswResult;
import com.selvirix.pdc.net.json.user.ForgetPasswSendingTask;
import com.selvirix.pdc.net.json.user.UserLoginResult;
import com.selvirix.pdc.net.json.user.UserLoginSendingTask;
import com.selvirix.pdc.services.AdIdsRequestService;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Utils;

public class LoginFragment extends Fragment implements
	OnBackPressedDetectedListener,
	OnErrorDialogClosedListener,
	ForgetPasswSendingTask.Listener,
	UserLoginSendingTask.Listener,
	LoginOkDialog.Listener,
	ForgetPasswOkDialog.Listener {
	
	private final static int PASSW_LENGTH = 5;
	
	private View rootview;

	protected OnCommonActionListener onCommonActionListener;
	
	/**
	 * The progress panel and the main form are toggled as a pair: sending hides layoutMain and
	 * shows layoutProgress, and the result and error callbacks reverse it.
	 */
	private RelativeLayout layoutProgress;
	private ScrollView layoutMain;
	
	private TextView textviewProgress;
	private TextView textviewError;
	/**
	 * Touching this link switches the form to recovery mode; the link is hidden while that mode is
	 * shown.
	 */
	private TextView textViewForgetPassw;
	private TextView textviewEmailAssociated;
    
    private EditText edittextUser;
    private EditText edittextPassw;
    private EditText edittextEmail;
	
    /**
     * Kept as fields so callbacks can clear each button's selected state after an action ends or
     * fails.
     */
    private ButtonTextImage buttonSend;
    private ButtonTextImage buttonGoBack;
    
    // implementing View override methods
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflated outside the try, so the root view is returned even when action bar or component
    	// setup throws.
    	rootview = inflater.inflate(R.layout.fragment_login, container, false);
    	
    	try {
    		createActionBar();    		
    		initializeComponents();
    	}
    	catch(Exception e) {
    		// no log here
    	}
    	
    	return rootview;
    }
    
	// implementing Fragment override methods
    
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
        if(context instanceof Activity) {
        	Activity activity = (Activity) context;
        	try {
        		onCommonActionListener = (OnCommonActionListener) activity;
        	}
        	catch(ClassCastException e) {
        	}
        }
	}
    
	// implementing OnBackPressedDetectedListener interface
    
    @Override
	public void onBackPressedDetected() {
		// A back press leaves for the welcome menu from either mode.
		onCommonActionListener.onGoToWelcomeMenu();
	}
    
    // implementing ForgetPasswSendingTask.Listener
    
    @Override
	public void onSentForgetPassw(ForgetPasswResult forgetPasswResult) {
		// The form is restored first, so the dialog that follows appears over the form instead of
		// the progress panel.
		layoutMain.setVisibility(View.VISIBLE);
		layoutProgress.setVisibility(View.GONE);

		if(forgetPasswResult.isOk()) {
			// Closing the success dialog returns the form to login mode through
			// onClosedForgetPasswOkDialog.
			DialogUtil.showDialogForgetPasswOk(getActivity(), this, new String[] {forgetPasswResult.getMessageToShow(getActivity())});
		}
		else {
			DialogUtil.showDialogErrorGeneric(getActivity(), this, false, new String[] {forgetPasswResult.getMessageToShow(getActivity())});
		}
	}

	// implementing UserLoginSendingTask.Listener

	@Override
	public void onUserLoginResult(UserLoginResult result) {
		layoutMain.setVisibility(View.VISIBLE);
		layoutProgress.setVisibility(View.GONE);

		if(result.isOk()) {
			// Once login succeeds, AdIdsRequestService is started with the application context,
			// and then the success dialog is shown.
			Context context = AppSelviRix.getAppContext();

			Intent serviceAdIdsRequest = new Intent(context, AdIdsRequestService.class);
			context.startService(serviceAdIdsRequest);

			// Closing this dialog moves to the main menu through onClosedLoginOkDialog.
			DialogUtil.showDialogLoginOk(getActivity(), this);
		}
		else {
			DialogUtil.showDialogErrorGeneric(getActivity(), this, false, new String[] {result.getMessageToShow(getActivity())});
		}
	}

	// implementing OnErrorDialogClosedListener interface
    
    @Override
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		// When goBackOnClosed is true the screen leaves for the welcome menu through
		// onBackPressedDetected. Otherwise the form comes back and the send button's selected
		// state is cleared.
		if(goBackOnClosed) {
			onBackPressedDetected();
		}
		else {
			layoutMain.setVisibility(View.VISIBLE);
			layoutProgress.setVisibility(View.GONE);
			
			buttonSend.setSelected(false);
		}
	}

	// implementing LoginOkDialog.Listener

	@Override
	public void onClosedLoginOkDialog() {
		onCommonActionListener.onGoToMainMenu();
	}

	// implementing ForgetPasswOkDialog.Listener
	
	@Override
	public void onClosedForgetPasswOkDialog() {
		// Same reset to login mode as the recovery branch of the go-back button.
		edittextPassw.setVisibility(View.VISIBLE);
		edittextEmail.setVisibility(View.GONE);
		
		textviewEmailAssociated.setVisibility(View.GONE);
		textViewForgetPassw.setVisibility(View.VISIBLE);
		
		buttonGoBack.setSelected(false);
	}
	
	// creating action bar
    
	private void createActionBar() throws Exception {
    	// The host must be an AppCompatActivity; a failed cast is thrown to onCreateView and stops
    	// the rest of setup.
    	AppCompatActivity activityAppCompat = (AppCompatActivity) getActivity();

    	Command commandBack = new Command() {
            @Override
			public void execute() {
    			onCommonActionListener.onGoToWelcomeMenu();
			}
    	};

    	ActionData actionDataBack = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);
    	
    	ActionBarData actionBarData = new ActionBarData();
    	// Unlike the privacy screen, the bar and its button use separate profile drawables.
    	actionBarData.texts = new String[] {activityAppCompat.getResources().getString(R.string.actionbar_title_login)};
    	actionBarData.actionsData = new ActionData[] {actionDataBack};
    	actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
    	actionBarData.bgActionBarResId = R.drawable.background_actionbar_profile;
    	actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_profile;

    	new ActionBarT1A1(activityAppCompat, actionBarData, true);
	}
	
	// initializing ui components
	
	private void initializeComponents() throws Exception {
    	Context context = getActivity();

    	Typeface regularFont = LayoutUtil.getRegularFont(context);

        layoutMain = (ScrollView) rootview.findViewById(R.id.layout_main);
        
        layoutProgress = (RelativeLayout) rootview.findViewById(R.id.layout_progress);

        // Initial state: form shown, progress hidden, and login mode with the email field, its
        // label and the error text hidden.
        layoutMain.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        
        textviewProgress = (TextView) rootview.findViewById(R.id.textview_progress);
        textviewProgress.setTypeface(regularFont);
        
        textViewForgetPassw = (TextView) rootview.findViewById(R.id.textview_forget_password);
        textViewForgetPassw.setTypeface(regularFont);
        textViewForgetPassw.setVisibility(View.VISIBLE);
        // The mode switch runs on any touch event, not only a completed tap. Returning false
        // leaves the event unconsumed.
        textViewForgetPassw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edittextPassw.setVisibility(View.GONE);
                edittextEmail.setVisibility(View.VISIBLE);
                
                textviewEmailAssociated.setVisibility(View.VISIBLE);
                textViewForgetPassw.setVisibility(View.GONE);
            	
                return false;
            }
        });
        
        textviewError = (TextView) rootview.findViewById(R.id.textview_error_msg);
        textviewError.setTypeface(regularFont);
        
        textviewEmailAssociated = (TextView) rootview.findViewById(R.id.textview_email_associated);
   		textviewEmailAssociated.setTypeface(regularFont);
   		
   		edittextEmail = (EditText) rootview.findViewById(R.id.edittext_email);
        
        edittextUser = (EditText) rootview.findViewById(R.id.edittext_user);
        edittextPassw = (EditText) rootview.findViewById(R.id.edittext_password);

        edittextUser.setTypeface(regularFont);
        edittextPassw.setTypeface(regularFont);
        edittextEmail.setTypeface(regularFont);
        
        textviewEmailAssociated.setVisibility(View.GONE);
        textviewError.setVisibility(View.GONE);        
        edittextEmail.setVisibility(View.GONE);
        edittextPassw.setVisibility(View.VISIBLE);
        
        // Shared by the user and password fields: touching either one hides the previous error and
        // clears the send button's selected state. The email field does not get this listener.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
	        @Override
            public boolean onTouch(View v, MotionEvent event) {
            	textviewError.setVisibility(View.GONE);
            	buttonSend.setSelected(false);
		    	
            	return false;
            }
        };

        edittextUser.setOnTouchListener(onTouchListener);
        edittextPassw.setOnTouchListener(onTouchListener);
        
        // buttons

		ButtonTextImageData buttonSendData = new ButtonTextImageData();
		buttonSendData.resId = R.id.button_send;
		buttonSendData.textStringResId = R.string.button_common_send;
		buttonSendData.bitmapCompoundsData = new BitmapAssetData[] {null, null, null, null};
		buttonSendData.command = new Command() {
			@Override
			public void execute() {
		    	// The mode is read from which field is visible; if neither is visible, the click
		    	// does nothing.
		    	if(edittextPassw.getVisibility() == View.VISIBLE) {
					// clicking in send login

		    		// taking the user name and password
		    		String userName = edittextUser.getText().toString();
					// User name and password are checked untrimmed, while the recovery branch
					// trims the email.
					String passw = edittextPassw.getText().toString();

					// checking that the user name and password are not empty
					if(!Utils.isEmpty(userName) && !Utils.isEmpty(passw)) {
						layoutMain.setVisibility(View.GONE);
						layoutProgress.setVisibility(View.VISIBLE);

						textviewProgress.setText(R.string.progress_checking_data);

						UserLoginSendingTask userLoginSendingTask = new UserLoginSendingTask();
						// The error listener is given this fragment, which implements
						// OnErrorDialogClosedListener.
						userLoginSendingTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), LoginFragment.this, false));
						userLoginSendingTask.setListener(LoginFragment.this);
						// Arguments go in the order user name, then password; the result comes
						// back to onUserLoginResult.
						userLoginSendingTask.execute(userName, passw);
					}
					else {
						textviewError.setVisibility(View.VISIBLE);
						// The same empty-field message is used in both modes.
						textviewError.setText(R.string.username_or_passw_empty);
						buttonSend.setSelected(false);
		    		}
		    	}
		    	else if(edittextEmail.getVisibility() == View.VISIBLE) {
		    		// clicking to send in forget user name and password

		    		// taking the user name and email address
		    		String userName = edittextUser.getText().toString();
		    		// The email is trimmed here and again inside isEmailValid, so surrounding
		    		// spaces neither count as content nor fail the pattern.
		    		String emailAddress = edittextEmail.getText().toString().trim();

		    		// validating that user name and email address are not empty
		    		// if validation fails, error message is shown
		    		if(!Utils.isEmpty(userName) && !Utils.isEmpty(emailAddress)) {
				
						// validating the email address
						// if validation fails, error message is displayed
						if(isEmailValid()) {
							// sending forget password
	
							layoutMain.setVisibility(View.GONE);
							layoutProgress.setVisibility(View.VISIBLE);
							
							textviewProgress.setText(R.string.progress_checking_data);
							
							// isEmailValid has already shown its own error text when it returned
							// false, so only the passing case starts a request.
							ForgetPasswSendingTask forgetPasswSendingTask = new ForgetPasswSendingTask();
							forgetPasswSendingTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), LoginFragment.this, false));
							forgetPasswSendingTask.setListener(LoginFragment.this);
							forgetPasswSendingTask.execute(userName, emailAddress);
						}
						
						// Runs whether or not validation passed, so the send button is deselected
						// even while the request is in flight.
						buttonSend.setSelected(false);
		    		}
		    		else {
		    			textviewError.setVisibility(View.VISIBLE);
		    			textviewError.setText(R.string.username_or_passw_empty);
		    			buttonSend.setSelected(false);
		    		}
		    	}
			}
		};

		// Assigned after its command is built; the command reads buttonSend only when clicked, and
		// by then the field is set.
		buttonSend = new ButtonTextImage(rootview, buttonSendData, true);
        
		// go back button

		ButtonTextImageData buttonGoBackData = new ButtonTextImageData();
		buttonGoBackData.resId = R.id.button_go_back;
		buttonGoBackData.textStringResId = R.string.button_common_go_back;
		buttonGoBackData.bitmapCompoundsData = new BitmapAssetData[] {
				new BitmapAssetData(R.dimen.dim_image_button_normal, R.string.asset_navigate_back_arrow_white),
				null,
				null,
				null };
		buttonGoBackData.command = new Command() {
			@Override
			public void execute() {
				// In login mode, go back leaves for the welcome menu; in recovery mode it only
				// returns the form to login mode.
				if(edittextPassw.getVisibility() == View.VISIBLE) {
					onCommonActionListener.onGoToWelcomeMenu();
				}
				else if(edittextEmail.getVisibility() == View.VISIBLE) {
					edittextPassw.setVisibility(View.VISIBLE);
					edittextEmail.setVisibility(View.GONE);

					textviewEmailAssociated.setVisibility(View.GONE);
					textViewForgetPassw.setVisibility(View.VISIBLE);

					buttonGoBack.setSelected(false);
				}
			}
		};

		buttonGoBack = new ButtonTextImage(rootview, buttonGoBackData, true);
    }

	// checking the email address
    
    private boolean isEmailValid() {
    	final String PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			      + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

    	int resIdTextToShow = 0;
    	boolean result = true;
    	 
    	try {
    	    String email = edittextEmail.getText().toString().trim();
    	    
    	    // String.matches must match the whole string, not just a part of it.
    	    if(!email.matches(PATTERN)) {
    	    	result = false;
    	    	resIdTextToShow = R.string.email_error_generic;
    	    }
    	}
    	catch(Exception ee) {
    		// Any exception while reading the field also counts as invalid.
    		result = false;
    		resIdTextToShow = R.string.email_error_generic;
    	}

    	// The error is shown here, so callers only branch on the returned value.
    	if(!result) {
    		textviewError.setVisibility(View.VISIBLE);
    		textviewError.setText(resIdTextToShow);
    	}
        
        return result;
    }
	
}
