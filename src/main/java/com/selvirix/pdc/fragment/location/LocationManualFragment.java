package com.selvirix.pdc.fragment.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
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
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.other.BitmapAssetData;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.services.AdIdsRequestService;
import com.selvirix.pdc.services.NoLocationOkManualService;
import com.selvirix.pdc.task.other.CheckLocalityTask;
import com.selvirix.pdc.task.other.OnCheckLocalityTaskListener;
import com.selvirix.pdc.util.LayoutUtil;

//Fragment of sub-module: Location
public class LocationManualFragment extends Fragment
              implements OnCheckLocalityTaskListener,
                         OnBackPressedDetectedListener,
                         OnErrorDialogClosedListener {

    //Android elements
    private View rootview;
    private Bundle args;
    //Other elements
    private ScrollView layoutManual;
    private RelativeLayout layoutProgress;
    protected EditText edittext;
    protected TextView textview;
    private ButtonTextImage button;
    //Lifecycle elements
    private boolean locationEntered = false;

    //Callback to parent activity
    protected OnCommonActionListener onCommonActionListener;

    /**
     * The listener is set only when the host activity implements OnCommonActionListener; otherwise
     * it stays null, and every navigation call in this fragment goes through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            try {
                Activity activity = (Activity) context;
                onCommonActionListener = (OnCommonActionListener) activity;
            } catch (ClassCastException e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are kept so a back press before a result can hand the same bundle back to
        // the options screen.
        args = getArguments();
        rootview = inflater.inflate(R.layout.fragment_location_manual, container, false);

        // Action bar first, then components. An exception in either step ends setup at that point,
        // and the inflated view is returned anyway.
        try {
            //create action bar screen
            createActionBar();
            //initialize components in fragment
            this.initializeComponents();
        } catch (Exception e){
        }

        return rootview;
    }

    /* This method handles the activation of a back pressed
    * press detection in this fragment, and it is forwarded
    * to here by main activity that is the container of this fragment.
    * this method is called automatically from the activity.*/
    public void onBackPressedDetected(){

        // locationEntered turns true only in onMatchLocality. Before a result, back returns to the
        // options screen; after one, it goes to the main menu.
        if (locationEntered == false) {
            //go back to location options fragment
            onCommonActionListener.onGoToLocationOptions(args);
        }else {
            //go to main menu
            onCommonActionListener.onGoToMainMenu();
        }
    }

    /**
     * Runs when the locality check ends, matched or not. It swaps the progress view back for the
     * form, hides the keyboard and the input, and turns the accept button into a close button.
     * Both outcomes start AdIdsRequestService; only a match also starts the second service.
     * The check can end after the user has left this screen, so the application context is used.
     */
    @Override
    public void onMatchLocality(boolean matched) {

        final Context appContext = AppSelviRix.getAppContext();

        layoutProgress.setVisibility(View.GONE);
        layoutManual.setVisibility(View.VISIBLE);

        // Uses the field's window token, so this runs before the field is hidden.
        LayoutUtil.hideKeyboard(appContext, edittext.getWindowToken());
        edittext.setVisibility(View.GONE);

        if (matched) {
            textview.setText(R.string.textview_location_manual_done_matched);
            textview.setTextColor(LayoutUtil.getColor(appContext, R.color.black));
            //Launch intent services
            Intent serviceIntent = new Intent(appContext, AdIdsRequestService.class);
            appContext.startService(serviceIntent);
            Intent eventsIntent = new Intent(appContext, NoLocationOkManualService.class);
            appContext.startService(eventsIntent);

        } else {
            textview.setText(R.string.textview_location_manual_done_no_matched);
            textview.setTextColor(LayoutUtil.getColor(appContext, R.color.black));
            //Launch intent services
            Intent serviceIntent = new Intent(appContext, AdIdsRequestService.class);
            appContext.startService(serviceIntent);
        }
        //enable button for go to main menu
        locationEntered = true;
        //update button data
        button.updateText(R.string.button_common_close);
        // Replacing the command means later taps close the screen instead of running another
        // check.
        button.setCommand(new Command() {
            public void execute() {
                //go to main menu
                onCommonActionListener.onGoToMainMenu();
            }
        });
    }

    /**
     * Each error dialog gets this fragment as its close listener, so closing it brings the form
     * back through onErrorDialogClosed.
     */
    @Override
    public void onErrorUnknownInServer() {
        DialogUtil.showDialogErrorUnknownInServer(getActivity(), this, false);
    }

    @Override
    public void onErrorCommNoClientConn() {
        DialogUtil.showDialogErrorNoClientConn(getActivity(), this, false);
    }

    @Override
    public void onErrorCommUnknown() {
        DialogUtil.showDialogErrorCommUnknownCause(getActivity(), this, false);
    }

    @Override
    public void onErrorCrcOrDecodingInClient() {
        DialogUtil.showDialogErrorCrcOrDecodingInClient(getActivity(), this, false);
    }

    /**
     * Restores the form after any error so the user can edit the text and tap accept again.
     */
    @Override
    public void onErrorDialogClosed(boolean goBackWhenClose) {
        layoutProgress.setVisibility(View.GONE);
        layoutManual.setVisibility(View.VISIBLE);
    }

    /**
     * The host must be an AppCompatActivity; any other host throws here, and onCreateView catches
     * it.
     */
    private void createActionBar() throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBarData data = new ActionBarData();
        data.texts = new String[] { activity.getResources().getString(R.string.actionbar_title_location_access) };
        data.layoutResId = R.layout.actionbar_custom_t1_location;

        new ActionBarT1(activity, data, true);
    }

    private void initializeComponents() throws Resources.NotFoundException, Exception{

        final Context context = getActivity();
        Typeface typefaceRegular = LayoutUtil.getRegularFont(context);

        //FIRST SCREEN: Progress layout
        layoutProgress = (RelativeLayout)rootview.findViewById(R.id.layout_progress);
        TextView textviewProgress = (TextView)layoutProgress.findViewById(R.id.textview_progress);
        textviewProgress.setTypeface(typefaceRegular);
        // The progress view stays hidden until accept is tapped with non-empty text.
        layoutProgress.setVisibility(View.GONE);

        //SECOND SCREEN: Manual layout
        layoutManual = (ScrollView)rootview.findViewById(R.id.layout_manual);
        textview = (TextView)layoutManual.findViewById(R.id.textview_location_manual_content);
        textview.setTypeface(typefaceRegular);
        layoutManual.setVisibility(View.VISIBLE);
        edittext = (EditText)layoutManual.findViewById(R.id.edittext_location_manual);
        edittext.setTypeface(typefaceRegular);
        // Whenever the field gains focus, the prompt text and its black colour come back,
        // replacing the red empty-input warning.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    textview.setText(R.string.textview_location_manual);
                    textview.setTextColor(LayoutUtil.getColor(context, R.color.black));
                }
            }
        });
        // Focus and keyboard are given at once so the user can type without tapping the field.
        edittext.requestFocus();
        LayoutUtil.showKeyboard(context, edittext);
        //Accept button screen
        ButtonTextImageData data = new ButtonTextImageData();
        data.resId = R.id.button_accept_location_manual;
        data.textStringResId = R.string.button_common_accept;
        // No image in any of the four slots, so the button shows text only.
        data.bitmapCompoundsData = new BitmapAssetData[]{null, null, null, null};
        data.command = new Command() {
            public void execute() {
                String locality = edittext.getText().toString();
                // Only an empty string is rejected. Whitespace such as "  " is not empty and is
                // sent to the check unchanged.
                if (locality != null && !locality.isEmpty()) {
                    //if locality exists
                    //go to progress layout
                    layoutProgress.setVisibility(View.VISIBLE);
                    layoutManual.setVisibility(View.GONE);
                    //execute task for checks the given locality
                    CheckLocalityTask chkLocTask = new CheckLocalityTask();
                    chkLocTask.setOnCheckLocalityTaskListener(LocationManualFragment.this);
                    chkLocTask.execute(new String[]{locality});
                } else {
                    textview.setText(R.string.textview_location_manual_no_empty);
                    textview.setTextColor(LayoutUtil.getColor(context, R.color.red));
                }
            }
        };
        // Kept in a field so onMatchLocality can change its text and command.
        button = new ButtonTextImage(layoutManual, data, false);
    }
}
