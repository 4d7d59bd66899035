/*
 * Shows a message taken from MessageToUserData and, when that data allows a reply, lets the user
 * type and send one. Clicking the send icon starts ResponseMessageService with the installation id
 * and the reply as extras, hides the keyboard and goes to the main menu. When replies are not
 * allowed, the reply widgets are hidden and the same icon only goes to the main menu. All
 * navigation uses the OnCommonActionListener stored in onAttach.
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
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.services.ResponseMessageService;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.LayoutUtil;

public class MessageToUserFragment extends Fragment implements OnBackPressedDetectedListener {

	/**
	 * Set only when the host activity implements the interface.
	 */
	protected OnCommonActionListener onCommonActionListener;

    private View rootview;
    
    protected TextView textviewMessageTitle;
    protected TextView textviewMessage;
    protected TextView textviewResponseTitle;

    protected EditText edittext;

    // implementing View override methods
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the try, so the root view is returned even when setup fails part way
        // through.
        rootview = inflater.inflate(R.layout.fragment_message_to_user, container, false);

        try {
    		createActionBar();
        	initializeComponents();
        }
        catch(Exception e) {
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
    	// hiding keyboard
		LayoutUtil.hideKeyboard(getActivity(), edittext.getWindowToken());
		
    	// The keyboard is hidden first using the response field's window token, even when that
    	// field is hidden.
    	onCommonActionListener.onGoToMainMenu();
	}
    
    // private methods

    private void createActionBar() throws Exception {    	
    	AppCompatActivity activityAppCompat = (AppCompatActivity) getActivity();
    	
    	ActionBarData actionBarData = new ActionBarData();
    	actionBarData.texts = new String[] {activityAppCompat.getResources().getString(R.string.actionbar_title_message_to_user)};
    	// Title only, with no back action, unlike the other screens in this package.
    	actionBarData.layoutResId = R.layout.actionbar_custom_t1_common;
    	
    	new ActionBarT1(activityAppCompat, actionBarData, true);    	
    }
    
    /**
     * Reads the message text and the reply flag from static MessageToUserData fields at view
     * creation.
     */
    private void initializeComponents() throws Resources.NotFoundException, Exception {
    	Context context = getActivity();

    	Typeface regularFont = LayoutUtil.getRegularFont(context);
    	Typeface boldFont = LayoutUtil.getBoldFont(context);
    	
    	// message
    	
    	textviewMessageTitle = (TextView) rootview.findViewById(R.id.textview_title_message);
        textviewMessageTitle.setTypeface(boldFont);
        
        textviewMessage = (TextView) rootview.findViewById(R.id.textview_message);
        textviewMessage.setTypeface(regularFont);

        textviewMessage.setText(MessageToUserData.message);

        // response

        textviewResponseTitle = (TextView) rootview.findViewById(R.id.textview_title_response);
        textviewResponseTitle.setTypeface(boldFont);

        edittext = (EditText) rootview.findViewById(R.id.edittext_response);
        edittext.setTypeface(regularFont);
        
        ImageView imageview = (ImageView) rootview.findViewById(R.id.imageview_send_response);
    	// The icon bitmap comes from AssetSmallBitmapMemoryCache, sized by a dimension resource.
    	Bitmap bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_edittext, R.string.asset_send_response_msg_to_user);
    	imageview.setImageBitmap(bitmap);
    	LayoutUtil.setBackgroundToView(context, imageview, R.drawable.button_common);
    	
    	// This flag decides both whether the reply widgets are visible and what a click on the
    	// icon does.
    	if(MessageToUserData.responsePermitted) {
    		// response is permitted

    		textviewResponseTitle.setVisibility(View.VISIBLE);
            edittext.setVisibility(View.VISIBLE);
    		
            // button send response
    		
    		imageview.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// taking the response
			    	String response = edittext.getText().toString();
			    	
			    	// An empty reply or a null installation id means nothing is sent, but the
			    	// keyboard still closes and the screen still goes to the main menu.
			    	if(response != null && !response.isEmpty()) {
			    		// reply is not empty
			    		
			    		String installationUuid = UserData.getInstance().getInstallationUuid();
			    		
			    		if(installationUuid != null) {
			    			// installation uuid is not null
			    			Intent intentMessageToUser = new Intent(context, ResponseMessageService.class);

			    			Bundle extras = new Bundle();
			    			// Both values travel as string extras under TransitionArguments keys.
			    			extras.putString(TransitionArguments.INSTALLATION_UUID, installationUuid);
			    			extras.putString(TransitionArguments.RESPONSE_MSG_TO_USER, response);

			    			intentMessageToUser.putExtras(extras);
						
			    			// starting the service that sends the response
			    			context.startService(intentMessageToUser);
			    		}
			    	}
			    	
			    	// hiding keyboard
			    	LayoutUtil.hideKeyboard(context, edittext.getWindowToken());
			    	
			    	// going to main menu
		            onCommonActionListener.onGoToMainMenu();
			    }
    		});
    	}
    	else {
    		textviewResponseTitle.setVisibility(View.GONE);
            edittext.setVisibility(View.GONE);
    		
            // button go to main menu
            
            imageview.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// going to main menu
		            onCommonActionListener.onGoToMainMenu();
			    }
    		});
    	}
    }

}
