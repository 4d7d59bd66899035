/*
 * Shows a suggestion form with a back arrow to the main menu, a message, a text field and a send
 * icon. Tapping the icon hides the keyboard and branches in order. Empty text shows a dialog. With
 * no connection, an error dialog is shown. Otherwise SugerenciasService is started with the user's
 * data and the text, if an installation UUID is stored. A thanks dialog follows in that last
 * branch, and closing it returns to the main menu through the listener stored in onAttach.
 */
package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnSugerenciasDialogClosedListener;
import com.selvirix.pdc.services.SugerenciasService;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.NetworkUtil;

public class SugerenciasFragment
extends Fragment
implements 
        OnBackPressedDetectedListener,
        OnSugerenciasDialogClosedListener
{

	
	//----------------------------------------------------------------------------------------------
	//	MEMBERS
	//----------------------------------------------------------------------------------------------
	
    protected TextView textviewMessage;
    
	/**
	 * Its text is read when the send icon is tapped.
	 */
	protected EditText edittext;
	
	/**
	 * Set in onAttach only when the host activity implements it; the back arrow, the back press
	 * and the thanks dialog all go through it.
	 */
	protected OnCommonActionListener onCommonActionListener;
    
	private View rootview;

	
	
	//----------------------------------------------------------------------------------------------
	//	CONSTRUCTORS / INITIALIZERS
	//----------------------------------------------------------------------------------------------

	public SugerenciasFragment () { } 
	
	
	//----------------------------------------------------------------------------------------------
	//	LIFE CYCLE
	//----------------------------------------------------------------------------------------------
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Inflation happens outside the try, so the view is still returned if building the action
		// bar or the form throws. Those exceptions are dropped without a log.
		this.rootview = inflater.inflate( R.layout.fragment_sugerencias, container, false );
		
		try
		{
			this.createActionBar();
	        this.initializeComponents ();
		} 
		catch (Exception ex) { }		

		
		return rootview;
	}

	@Override
	public void onAttach (Context context) 
	{
		super.onAttach(context);
	    // A ClassCastException leaves the listener null, with nothing logged.
	    if (context instanceof Activity)
	    {
	        try
	        {
		    	Activity activity = (Activity)context;
	            this.onCommonActionListener = (OnCommonActionListener)activity;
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
		this.onCommonActionListener.onGoToMainMenu();
	}
	

	/**
	 * Called when the thanks dialog closes; it returns to the main menu, the same as the back
	 * actions.
	 */
	@Override
	public void onSugerenciasThanksDialogClosed()
	{
		this.onCommonActionListener.onGoToMainMenu();
	}	
	
	
	//----------------------------------------------------------------------------------------------
	//	COMMANDS  
	//----------------------------------------------------------------------------------------------
	
    private void createActionBar() throws Exception
	{
    	// Needs an AppCompatActivity host that is already attached.
    	AppCompatActivity activity = (AppCompatActivity)getActivity();
    	
    	// ... configuration de la call-back
		Command backCommand = new Command()
        {
		    public void execute()
		    { 
		    	SugerenciasFragment.this.onCommonActionListener.onGoToMainMenu(); 
		    }
        };
        ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, backCommand, true);

        // ... configuration del actionbar
        ActionBarData actionBarData     = new ActionBarData();        
        actionBarData.texts             = new String[] { activity.getResources().getString(R.string.actionbar_title_sugerencias) }; 
        actionBarData.actionsData       = new ActionData[] { actionData }; 
        actionBarData.layoutResId       = R.layout.actionbar_custom_t1_a1;
        // Uses the sugerencias background and button drawables, not the common ones.
        actionBarData.bgActionBarResId  = R.drawable.background_actionbar_sugerencias;
        actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_sugerencias;        
        new ActionBarT1A1(activity,actionBarData,true);		
	}
	
	
	private void initializeComponents ()
	    throws Resources.NotFoundException, Exception
	{
		
		final Context context = this.getActivity();

        // Fonts...
        Typeface regularFont = LayoutUtil.getRegularFont (context);
        
        // UI controls...
        this.textviewMessage = (TextView)this.rootview.findViewById(R.id.textview_message);
    	this.textviewMessage.setTypeface(regularFont);    	
    	
    	this.edittext = (EditText)this.rootview.findViewById(R.id.edittext_response);
    	this.edittext.setTypeface(regularFont);
    	    	
    	ImageView imageview = (ImageView)this.rootview.findViewById(R.id.imageview_send_response);
    	
    	// The icon is a square bitmap from the small-bitmap cache, sized by the icon dimension
    	// resource.
    	Bitmap bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(
    			context,R.dimen.asset_dim_icon_edittext,R.string.asset_send_sugerencias);
    	imageview.setImageBitmap(bitmap);	  
    	LayoutUtil.setBackgroundToView(context,imageview,R.drawable.button_sugerencias);    	
    	    	
    	this.edittext.setVisibility(View.VISIBLE);

    	imageview.setOnClickListener(new View.OnClickListener () 
        { 
        	public void onClick (View v)
            { 
        		String text = edittext.getText().toString();
        		
        		LayoutUtil.hideKeyboard(context,edittext.getWindowToken());
        	
        		// getText().toString() does not return null, so only emptiness decides here. Text
        		// of only spaces counts as not empty.
        		if ( (text != null) && ( ! text.isEmpty()))
        		{
        			if ( ! NetworkUtil.hasInternet(context))
        			{
        				// Passes no listener and false, so nothing is called back here when this
        				// dialog closes.
        				DialogUtil.showDialogErrorNoClientConn(SugerenciasFragment.this.getActivity(), null, false);
        			}
        			else
        			{
            			// Name and country are read from the UserData singleton, not from this
            			// screen.
            			String    installationUuid = UserData.getInstance().getInstallationUuid();
            			String    userName         = UserData.getInstance().getUserName();
            			String    country          = UserData.getInstance().getCountry();
            			
            			// Without an installation UUID, the service is not started, but the thanks
            			// dialog below is still shown.
            			if (installationUuid != null)
            			{
            				Intent  	intent = new Intent (context, SugerenciasService.class);
                			Bundle 	args   = new Bundle ();
                			
                			args.putString(TransitionArguments.INSTALLATION_UUID,installationUuid); // UUID de instalacion
                			args.putString(TransitionArguments.USER_NAME,userName);         // Nombre de usuario
                			args.putString(TransitionArguments.USER_COUNTRY,country);          // Ccaa
                			args.putString(TransitionArguments.SUGERENCIAS_TEXT,text);             // Sugerencia introducida por el usuario
                			// The extras are keyed by TransitionArguments constants, which the
                			// service must read with the same keys.
                			intent.putExtras(args);          
                			context.startService(intent);	
             			
            			}	
                        // The fragment is passed as the listener, so closing the dialog calls
                        // onSugerenciasThanksDialogClosed.
                        DialogUtil.showDialogSugerenciasThanks(
    						SugerenciasFragment.this.getActivity(),SugerenciasFragment.this);        				
        			}
    			
        		}
        		else
        		{
        		   // Empty text only shows a dialog; the screen stays open with nothing sent.
        		   DialogUtil.showDialogSugerenciasEmpty(SugerenciasFragment.this.getActivity());
        		}
            }
       	});
		
        
	}

	
}
