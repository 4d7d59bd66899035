/*
 * Runs a registration screen in which a user name and a country are checked on the device before
 * anything is sent. The user-name field, the country spinner and three buttons are set up once the
 * view is inflated. When focus moves from the name field to the spinner, a name that passes the
 * local checks is also checked with the server by UserNameAvailabilityTask. Accept runs both local
 * checks, builds a RegistrationData and starts RegistrationDataTransferTask, swapping the form for
 * a progress layout until a callback answers. After success, onCloseRegisteredOKNotification
 * fetches a message for the user, and onGetMessageToUserDone picks the next screen. Navigation
 * uses the listener stored in onAttach, so the fragment must be attached to an activity that
 * implements it.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.services.AdIdsRequestService;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.task.other.GetMessageToUserTask;
import com.selvirix.pdc.task.other.OnGetMessageToUserListener;
import com.selvirix.pdc.task.other.OnRegistrationListener;
import com.selvirix.pdc.task.other.OnUserNameAvailabilityListener;
import com.selvirix.pdc.task.other.RegistrationDataTransferTask;
import com.selvirix.pdc.task.other.UserNameAvailabilityTask;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class RegistrationFragment
extends Fragment
implements
		OnBackPressedDetectedListener,
		OnRegistrationListener,
		OnUserNameAvailabilityListener,
		OnErrorDialogClosedListener,
		OnGetMessageToUserListener
{

	
	//----------------------------------------------------------------------------------------------
	//	CONSTANTS
	//----------------------------------------------------------------------------------------------
	
	private static final String TAG = "RegistrationFragment";
	
	/**
	 * String.matches anchors the whole string, so this allows 1 to 22 characters, each an ASCII
	 * letter, a digit, a space or a dot. "Ann 2" passes, "Ana_1" fails on the underscore, and a
	 * name of 23 characters fails on length.
	 */
	private static final String USER_NAME_PATTERN_PERMITTED_22 = "([A-Z]|[a-z]|[0-9]| |\\.){1,22}";
	/**
	 * Only the first character counts here, because the permitted-characters check runs before it.
	 * ".Ann" fails this check.
	 */
	private static final String USER_NAME_PATTERN_VALID_START  = "([A-Z]|[a-z]|[0-9]).*";
	/**
	 * Applies the same rule to the last character, so "Ann." and "Ann " fail.
	 */
	private static final String USER_NAME_PATTERN_VALID_END    = ".*([A-Z]|[a-z]|[0-9])";
	/**
	 * Matches when two or more spaces or dots stand together in any mix, as in "A..B" or "Ann
	 * .Lee". A match rejects the name.
	 */
	private static final String USER_NAME_PATTERN_NO_VALID_MULTIPLE_CONSECUTIVE_BLANKS_DOTS = ".*( |\\.){2,}.*";
	
	
	//----------------------------------------------------------------------------------------------
	//	MEMBERS
	//----------------------------------------------------------------------------------------------
	
	protected boolean privacyAlreadyRead = false;	
	
	/**
	 * The main layout and the progress layout are shown in turn. Each network step hides the form
	 * and shows progress, and each error callback shows the form again.
	 */
	protected LinearLayout layoutMain;
	protected RelativeLayout layoutProgress;
	
	/**
	 * Its text is read twice on Accept: once to validate it and once to build the registration
	 * data.
	 */
	protected EditText editTextUserName;
	protected Spinner spinnerCountry;

	/**
	 * Gets one error string for whichever user-name check failed first. The focus listener hides
	 * and clears it when the field gains focus.
	 */
	protected TextView textViewUserNameAlertMessage;
	/**
	 * Gets the country error; touching the spinner hides and clears it.
	 */
	protected TextView textViewCountryAlerMessage;
	
	/**
	 * Stays invisible until privacyAlreadyRead is true when the view is built.
	 */
	protected ButtonTextImage buttonAccept;
	
	/**
	 * Stays null if inflation throws, and then onCreateView returns null.
	 */
	private View rootview;
	/**
	 * Set only in onAttach, and only when the host activity implements the interface; otherwise it
	 * stays null.
	 */
	private OnCommonActionListener onCommonActionListener;
	
	
	
	//----------------------------------------------------------------------------------------------
	//	CONSTRUCTORS / INITIALIZERS
	//----------------------------------------------------------------------------------------------
	
	public RegistrationFragment () { } 
	
	
	//----------------------------------------------------------------------------------------------
	//	LIFE CYCLE
	//----------------------------------------------------------------------------------------------
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/** Define the XML layout file that holds this screen's layout */
		try
		{
			// Runs before inflation and needs getActivity(), so the fragment must already be
			// attached. An exception here also skips inflation.
			this.createActionBar();

			// attachToRoot is false because the fragment manager adds the returned view to the
			// container.
			rootview = inflater.inflate( R.layout.fragment_registration, container, false );
	    	// Must run after rootview is set, because every findViewById call goes through it.
	    	initializeComponents ();
		}
		catch (Exception ex) 
		{ 
			// Any exception from building the action bar or the form is logged and printed, and
			// the screen is still returned.
			Logging.errorOnCreateView(TAG);
			ex.printStackTrace(); 
		}

		return rootview;
	}

	
	@Override
	public void onAttach (Context context) 
	{
		super.onAttach(context);
	    // Only an Activity context is stored. A ClassCastException is caught and ignored, which
	    // leaves the listener null.
	    if (context instanceof Activity)
	    {
	        try
	        {
		    	Activity activity = (Activity)context;
	            onCommonActionListener = (OnCommonActionListener)activity;
	        }
	        catch (ClassCastException e) { }
	    }
	}
	
	
	//----------------------------------------------------------------------------------------------
	//	EVENT HANDLERS
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void onBackPressedDetected()
	{
		// Does the same as the action-bar back arrow: both go to the welcome menu.
		this.onCommonActionListener.onGoToWelcomeMenu();
	}
	

	//----------------------------------------------------------------------------------------------
	//	COMMANDS  
	//----------------------------------------------------------------------------------------------
	
    private void createActionBar() 
    	throws Exception
	{
    	// The cast needs the host to be an AppCompatActivity.
    	AppCompatActivity activity = (AppCompatActivity)getActivity();
    	Resources resources = activity.getResources();
    	
    	// ... configuration de la call-back
		Command backCommand = new Command()
        {
		    public void execute()
		    { 
		    	onCommonActionListener.onGoToWelcomeMenu(); 
		    }
        };
        // The back-arrow action is bound to backCommand, which goes to the welcome menu.
        ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, backCommand, true);

        // ... configuration del actionbar
        ActionBarData actionBarData     = new ActionBarData();        
        actionBarData.texts             = new String[] { 
        		resources.getString(R.string.actionbar_title_registration) 
        }; 
        actionBarData.actionsData       = new ActionData[] { actionData }; 
        actionBarData.layoutResId       = R.layout.actionbar_custom_t1_a1;
        actionBarData.bgActionBarResId  = R.drawable.background_actionbar_common;
        actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_common;
        // The instance is not kept; the constructor is called only for what it does to the
        // activity.
        new ActionBarT1A1(activity,actionBarData,true);		
	}
	
	
	/**
	 * The shared static MessageToUserData.message picks the route: a non-null message opens the
	 * message screen, and null goes straight to the main menu.
	 */
	public void onGetMessageToUserDone()
	{
		if (MessageToUserData.message != null)
		{
			this.onCommonActionListener.onGoToMessageToUser();
		}
		else
		{
			this.onCommonActionListener.onGoToMainMenu();
		}
	}	
		
	
	/**
	 * Hides the form during the request. The error listener gets this fragment, which implements
	 * OnErrorDialogClosedListener, and onErrorDialogClosed shows the form again.
	 */
	public void onTryToRegister (RegistrationData registrationData)
	{
		this.layoutProgress.setVisibility(View.VISIBLE);
		this.layoutMain.setVisibility(View.GONE);				
		
		RegistrationDataTransferTask registrationDataTransferTask = new RegistrationDataTransferTask ();
		registrationDataTransferTask.setFragmentActivity(this.getActivity());
		registrationDataTransferTask.setOnErrorRequestListener(
				new OnErrorRequestListener(this.getActivity(),this,false));
		registrationDataTransferTask.setOnRegistrationListener(this);
		// The result comes back through onRegisteredOK or through one of the user-name error
		// callbacks.
		registrationDataTransferTask.execute(registrationData);
	}

	
	public void onRegisteredOK()
	{
		// Both layouts are hidden, so only the confirmation dialog is in view.
		this.layoutProgress.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.GONE);

		// Disparo servicio para solicitar identificadores para publicidad asíncronamente
		Context context = AppSelviRix.getAppContext();
		// Starts the service with the application context, so the request does not depend on this
		// fragment's lifecycle.
		Intent intent = new Intent(context, AdIdsRequestService.class);
		context.startService(intent);				
				
		DialogUtil.showDialogRegistrationOK(this.getActivity(),this);
	}
	

	/**
	 * Shows progress while GetMessageToUserTask runs; its result comes back in
	 * onGetMessageToUserDone.
	 */
	public void onCloseRegisteredOKNotification()
	{
		
		this.layoutProgress.setVisibility(View.VISIBLE);
		this.layoutMain.setVisibility(View.GONE);
		
		GetMessageToUserTask getMessageToUserTask = new GetMessageToUserTask ();
		getMessageToUserTask.setOnGetMessageToUserListener(this);
		getMessageToUserTask.execute();		
	}

	
	/**
	 * A duplicate reported at registration shows the same alert as a failed availability check.
	 */
	public void onErrorDuplicateUserName()
	{
		this.layoutProgress.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.VISIBLE);
		
		this.updateUIWhenUserNameNotAvailable();
	}

	
	/**
	 * A format rejection from the server shows the same message as the local permitted-characters
	 * check.
	 */
	public void onErrorNoValidFormatUserName()
	{
		this.layoutProgress.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.VISIBLE);
		
		this.updateUIWhenUserNameNoValidFormat();
	}

	
	/**
	 * Called by UserNameAvailabilityTask when the name is taken; it restores the form in case it
	 * was hidden.
	 */
	public void onNotAvailableUserName()
	{      
		this.layoutProgress.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.VISIBLE);
		
		this.updateUIWhenUserNameNotAvailable();
	}	
	

	
	/**
	 * goBackOnClosed is not used; closing any error dialog always brings the form back.
	 */
	@Override
	public void onErrorDialogClosed(boolean goBackOnClosed) 
	{
		this.layoutProgress.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.VISIBLE);
	}


	/**
	 * Checks in order, and the first failure shows its alert and stops: "" gives the empty
	 * message, "A_b" the format one, ".ab" and "ab." the start/end one, and "a..b" the consecutive
	 * one. Returns true only when every check passes. The permitted-characters check must come
	 * before the start and end checks, because their ".*" accepts any character in the middle.
	 */
	protected boolean validateUserName (String userNameIntroduced)
	{
		boolean isOK = true;

		// The empty case is tested first so that it gets its own message and not the format
		// message.
		if (userNameIntroduced.isEmpty())
		{
			this.updateUIWhenUserNameEmpty();
			isOK = false;
		}		
		else if ( ! userNameIntroduced.matches(USER_NAME_PATTERN_PERMITTED_22))
		{
			// This one message covers both bad characters and a length over 22.
			this.updateUIWhenUserNameNoValidFormat(); 
			isOK = false;
		}
		else if ( ! userNameIntroduced.matches(USER_NAME_PATTERN_VALID_START))
		{
			this.updateUIWhenUserNameNoValidStartEnd();
			isOK = false;
		}
		else if ( ! userNameIntroduced.matches(USER_NAME_PATTERN_VALID_END))
		{
			this.updateUIWhenUserNameNoValidStartEnd();
			isOK = false;
		}
		else if (userNameIntroduced.matches(USER_NAME_PATTERN_NO_VALID_MULTIPLE_CONSECUTIVE_BLANKS_DOTS))
		{
			this.updateUIWhenUserNameNoMultipleConsecutiveBlanksDots();
			isOK = false;
		}
		
		
		return isOK;
	}


	/**
	 * Position 0 of the spinner counts as no choice. The check applies only while the spinner is
	 * visible, and initializeComponents always makes it visible.
	 */
	protected boolean validateCountry ()
	{
		boolean isOK = true;

		if ( (this.spinnerCountry.getVisibility() == View.VISIBLE) &&
		     (this.spinnerCountry.getSelectedItemPosition() == 0))
		{
			this.updateUIWhenCcaaEmpty();
			isOK = false;
		}

		return isOK;
	}



	/**
	 * Every updateUIWhen method below shows an alert view and sets its string. None of them hides
	 * the other alert.
	 */
	protected void updateUIWhenUserNameNotAvailable()
	{
		this.textViewUserNameAlertMessage.setVisibility(View.VISIBLE);
		this.textViewUserNameAlertMessage.setText(R.string.text_registration_user_name_no_available);
	}
	
	
	protected void updateUIWhenUserNameEmpty()
	{
		this.textViewUserNameAlertMessage.setVisibility(View.VISIBLE);
		this.textViewUserNameAlertMessage.setText(R.string.text_registration_user_name_no_empty);
	}
	

	protected void updateUIWhenUserNameNoValidFormat()
	{
		this.textViewUserNameAlertMessage.setVisibility(View.VISIBLE);
		this.textViewUserNameAlertMessage.setText(R.string.text_registration_user_name_valid_format);		
	}
		
	
	protected void updateUIWhenUserNameNoValidStartEnd()
	{
		this.textViewUserNameAlertMessage.setVisibility(View.VISIBLE);
		this.textViewUserNameAlertMessage.setText(R.string.text_registration_user_name_valid_start_end);		
	}		
	
	protected void updateUIWhenUserNameNoMultipleConsecutiveBlanksDots()
	{
		this.textViewUserNameAlertMessage.setVisibility(View.VISIBLE);
		this.textViewUserNameAlertMessage.setText(R.string.text_registration_user_name_valid_no_multiple_consecutive_blanks_dots);		
	}
	

	protected void updateUIWhenCcaaEmpty()
	{
		this.textViewCountryAlerMessage.setVisibility(View.VISIBLE);
		this.textViewCountryAlerMessage.setText(R.string.text_registration_ccaa_no_empty);
	}
	
	
	/**
	 * Only focus on the country spinner counts. When focus moves anywhere else, the focus listener
	 * starts no availability check.
	 */
	protected boolean focusOnControlDistinctToUserName()
	{
		boolean result = false;
		
		if ( this.spinnerCountry.hasFocus())
		{
			result = true;
		}

		return result;
	}	

	

	
	private void initializeComponents()
	    throws Exception
	{		
		// Final, so the anonymous listeners and commands below can use it.
		final Context context = this.getActivity();
        
        // Fonts...
        Typeface regularTypeFace = LayoutUtil.getRegularFont(context);

        // main and progress layouts...
    	this.layoutMain = (LinearLayout)this.rootview.findViewById(R.id.layout_registration_main);
        this.layoutProgress = (RelativeLayout)this.rootview.findViewById(R.id.layout_registration_progress);
        
        // The screen starts with the form shown and the progress layout hidden.
        this.layoutMain.setVisibility(View.VISIBLE);
        this.layoutProgress.setVisibility(View.GONE);        
        
        // UI controls...
        this.textViewUserNameAlertMessage = (TextView)this.rootview.findViewById(R.id.textview_registration_username_alert_message);
        this.textViewCountryAlerMessage   = (TextView)this.rootview.findViewById(R.id.textview_registration_country_alert_msg);
        this.editTextUserName             = (EditText)this.rootview.findViewById(R.id.edittext_registration_username);
                        
    	this.textViewUserNameAlertMessage.setTypeface(regularTypeFace);  	
    	this.textViewCountryAlerMessage.setTypeface(regularTypeFace);
    	this.editTextUserName.setTypeface(regularTypeFace);
    	
    	// On focus in, it clears the name alert. On focus out to the spinner, it validates the
    	// name locally and then checks it with the server.
    	this.editTextUserName.setOnFocusChangeListener(new View.OnFocusChangeListener()
    	{
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	if (hasFocus) 
                {
      		       /** *******************************************************************************************************/
            	   /** ----=  CUANDO OBTENEMOS EL FOCO (.. focus in ..) =---- <foco entra en el control de texto nombre usuario> */
      		  	   /** *******************************************************************************************************/
            
            	   RegistrationFragment.this.textViewUserNameAlertMessage.setVisibility(View.GONE);
                   // Clearing the text, not just hiding the view, leaves no earlier message
                   // behind.
                   RegistrationFragment.this.textViewUserNameAlertMessage.setText("");
                }
            	else if (focusOnControlDistinctToUserName())
            	{
      		       /** **************************************************************************************************/
            	   /** ----=  CUANDO PIERDE SU FOCO (.. focus out/distinct ..) =---- <foco sale del control nombre usuario para entrar en otro> */
                   /** **************************************************************************************************/

        	       String userNameIntroduced = RegistrationFragment.this.editTextUserName.getText().toString();
        	       // A failed local check has already shown its own alert, so the server is asked
        	       // only about names that pass every pattern.
        	       boolean isUserNamePatIntroducedValid = RegistrationFragment.this.validateUserName(userNameIntroduced);
        	       if (isUserNamePatIntroducedValid)
        	       {
        	           // Si el "Nombre de Usuario" tiene formato correcto... Aseguramos que no exista en la BD.
        			   // .. Si el nombre de usuario esta siendo usado, lanzamos aviso para que introduzca otro distinto ..
        			   UserNameAvailabilityTask userNameAvailabilityTask = new UserNameAvailabilityTask();
        			   // The error listener gets this fragment, so closing a network-error dialog
        			   // calls onErrorDialogClosed.
        			   userNameAvailabilityTask.setOnErrorRequestListener(
        					   new OnErrorRequestListener(RegistrationFragment.this.getActivity(),RegistrationFragment.this,false));        	   
        			   userNameAvailabilityTask.setOnUserNameAvailabilityListener(RegistrationFragment.this);        			       			   
        			   // A taken name comes back through onNotAvailableUserName.
        			   userNameAvailabilityTask.execute(userNameIntroduced);
        	       }
            	}
            }        
    	});
    	
        this.spinnerCountry = (Spinner)this.rootview.findViewById(R.id.spinner_registration_country);
        // Forced visible here, so validateCountry always applies its position-0 rule.
        this.spinnerCountry.setVisibility(View.VISIBLE);
        String[] countries = context.getResources().getStringArray(R.array.countries);
    	// The adapter applies the regular font to both the closed spinner and its drop-down rows.
    	MySpinnerAdapter myAdapter = new MySpinnerAdapter(
    			context, R.layout.layout_spinner_registration_country, Arrays.asList(countries));     
    	this.spinnerCountry.setAdapter(myAdapter); 
    	
    	this.spinnerCountry.setOnTouchListener(new View.OnTouchListener () 
      	{
            public boolean onTouch (View v, MotionEvent event) 
            { 
            	// performClick is called for accessibility. The listener then returns false, so
            	// the spinner still handles the touch and opens.
            	v.performClick();

               // Al tocar el selector de país se oculta el teclado y el aviso de país
          	   LayoutUtil.hideKeyboard(context,RegistrationFragment.this.editTextUserName.getWindowToken());
            	
               // Touching the spinner clears the country alert, the same way focusing the name
               // field clears the name alert.
               RegistrationFragment.this.textViewCountryAlerMessage.setVisibility(View.GONE);
               RegistrationFragment.this.textViewCountryAlerMessage.setText("");
      	    
               return false; 
            } 
      	});
	              	
        TextView textViewIntro = (TextView)this.rootview.findViewById(R.id.textview_registration_intro);
		String textIntro = context.getString(R.string.textview_registration_intro);
    	textViewIntro.setTypeface(regularTypeFace);
        textViewIntro.setText(textIntro);
        
        TextView textViewIntroCommon = (TextView)this.rootview.findViewById(R.id.textview_registration_intro_common);
    	textViewIntroCommon.setTypeface(regularTypeFace);        
        

		// ===== buttonAccept =====

        ButtonTextImageData acceptButtonData      = new ButtonTextImageData ();
        acceptButtonData.resId                    = R.id.button_registration_accept;
        acceptButtonData.textStringResId          = R.string.button_common_accept;
        acceptButtonData.bitmapCompoundsData      = null;
        // On Accept, the keyboard is hidden and both validations run. Only when both pass is the
        // registration data built and sent.
        acceptButtonData.command = new Command ()
        {
		    public void execute()
		    { 
               LayoutUtil.hideKeyboard(context,RegistrationFragment.this.editTextUserName.getWindowToken());
               // Focus moves to the main layout and not to the spinner, so the focus listener
               // starts no availability check on top of the registration.
               RegistrationFragment.this.layoutMain.requestFocus();
               
        	   String userNameIntroduced = RegistrationFragment.this.editTextUserName.getText().toString();
           	   
        	   // && stops early: the country is checked, and its alert shown, only when the name
        	   // is valid.
        	   if (validateUserName(userNameIntroduced) && validateCountry()) 
        	   {
        		   // Aquí entra si se cumplen todas las condiciones de 'aceptación' para el registro ...
        		   
            	   // ----=  CAPTURA DE DATOS DE REGISTRO DE USUARIO  =----
        		   String userName = RegistrationFragment.this.editTextUserName.getText().toString();
            	   // The spinner holds Strings from the countries array, so the selected item is
            	   // the country's text.
            	   String country  = (String)RegistrationFragment.this.spinnerCountry.getSelectedItem();
        		   // Reuses the stored installation UUID. When none is stored, a new random UUID
        		   // is made on each Accept press.
        		   String userUuid = UserData.getInstance().getInstallationUuid();
        		   
        		   if (UserData.getInstance().getInstallationUuid() == null)
        		   {
        			   userUuid = UUID.randomUUID().toString();
        		   }
        		   
        		   // Construir el registro de usuario a partir de los datos introducidos
        		   RegistrationData registrationData = 
        				   RegistrationData.createFrom(userName,userUuid,country);
        		   onTryToRegister(registrationData);
           	   }
		    }
        };
        // The button keeps a reference so that its visibility can change below.
        this.buttonAccept = new ButtonTextImage (this.rootview,acceptButtonData,false);
        
        
        // Se oculta el botón hasta que se lea la privacidad
        if ( ! this.privacyAlreadyRead) 
        {
        	// INVISIBLE keeps the button's space in the layout, so the screen does not shift when
        	// it appears.
        	this.buttonAccept.setVisibility(View.INVISIBLE);
        }

        
		// ===== buttonWhyCountry =====
        
        ButtonTextImageData whyCountryButtonData      = new ButtonTextImageData ();
        whyCountryButtonData.resId                    = R.id.button_why_country;
        whyCountryButtonData.textStringResId          = R.string.button_common_why;
        // Passes four null bitmaps, so the button has none of its four compound images.
        whyCountryButtonData.bitmapCompoundsData      = new BitmapAssetData[] { null, null, null, null };
        whyCountryButtonData.command = new Command ()
        {
		    public void execute()
		    { 
		       LayoutUtil.hideKeyboard(context,RegistrationFragment.this.editTextUserName.getWindowToken());
		       DialogUtil.showDialogRegistrationWhyCountry(RegistrationFragment.this.getActivity());
		    }
        };                
        new ButtonTextImage (this.rootview,whyCountryButtonData,false);


        // ===== buttonPrivacy =====
                
        ButtonTextImageData privacyButtonData      = new ButtonTextImageData ();
        privacyButtonData.resId                    = R.id.button_registration_privacy;
        privacyButtonData.textStringResId          = R.string.button_privacy;
        privacyButtonData.bitmapCompoundsData      = null;
        privacyButtonData.command = new Command ()
        {
		    public void execute()
		    { 
               LayoutUtil.hideKeyboard(context,RegistrationFragment.this.editTextUserName.getWindowToken());
               // The flag is set before leaving. If this same instance builds its view again,
               // Accept is shown and the privacy button is hidden.
               RegistrationFragment.this.privacyAlreadyRead = true;
		       RegistrationFragment.this.onCommonActionListener.onGoToPrivacy();
		    }
        };                
        ButtonTextImage buttonPrivacy = new ButtonTextImage (this.rootview,privacyButtonData,false);

        // El botón de privacidad deja de mostrarse cuando ya está leída
        if (this.privacyAlreadyRead) 
        {
        	// GONE removes the privacy button and its space once privacy has been read.
        	buttonPrivacy.setVisibility(View.GONE);
        }        
	}
	
	
	/**
	 * Extends ArrayAdapter only to set the regular font on the views that the superclass builds.
	 */
	class MySpinnerAdapter extends ArrayAdapter<String>
	{
		private Typeface regularTypeFace;

		// Constructor used to populate the Adapter
		public MySpinnerAdapter (Context context, int textViewResourceId, List<String> objects) 
		{
			super(context, textViewResourceId, objects);
			regularTypeFace = LayoutUtil.getRegularFont(context);	
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// The cast assumes the row layout's root is a TextView.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setTypeface(regularTypeFace);
			return view;
		}

		public View getDropDownView(int position, View convertView, ViewGroup parent) 
		{
			TextView view = (TextView) super.getDropDownView(position, convertView, parent); 
			view.setTypeface(regularTypeFace);
			return view;
		}
	}

}
