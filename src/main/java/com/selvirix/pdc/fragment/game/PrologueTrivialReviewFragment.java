/*
 * Shows the screen before a trivial review: an action bar with a back arrow, an explanation text
 * and a Play Now button. The system back press and the action-bar arrow both call onGoToGameMenu
 * on the host, while the button calls onPlayTrivialReview(true). Both listeners come from the host
 * in onAttach and must be set before any of these commands runs.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

public class PrologueTrivialReviewFragment extends Fragment implements OnBackPressedDetectedListener {

    private static final String TAG = "PrologueTrivialReview";

    private View rootView;

    //Listeners
    private OnGameOptionListener onGameOptionListener;
    private OnGameEventListener onGameEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is read first because the action bar is built before inflation. A failure
        // anywhere is only logged and may leave rootView null.
        try {

            String actionbarTitle = getActivity().getResources().getString(R.string.actionbar_title_game_trivial_review_prologue);
            createActionBar(actionbarTitle);

            rootView = inflater.inflate(R.layout.fragment_game_trivial_review_prologue, container, false);

            initializeUI();
        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host missing either interface has its cast failure swallowed, and the unassigned
        // listener stays null.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                onGameOptionListener = (OnGameOptionListener) activity;
                onGameEventListener = (OnGameEventListener) activity;
            } catch (ClassCastException e) {
            }
        }
    }


    @Override
    public void onBackPressedDetected() {
        // Same destination as the action-bar back arrow.
        onGameEventListener.onGoToGameMenu();//Go back to game menu
    }


    //##########################
    //UI Initializers
    //##########################

    private void createActionBar(final String actionbarTitle) throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // The command reads onGameEventListener when it runs, not when it is built, so it uses the
        // listener set in onAttach.
        final Command commandBack = new Command() {
            public void execute() {
                onGameEventListener.onGoToGameMenu();//Go back to game menu
            }
        };

        ActionData actionBack = new ActionData(R.string.asset_navigate_back_arrow_trivial_review, commandBack, true);

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[]{actionbarTitle};
        actionBarData.textColorResId = R.color.text_trivial_review;
        actionBarData.actionsData = new ActionData[]{actionBack};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
        // Unlike the presentation screen's bar, which sets only the title, color and layout, this
        // bar also sets game background drawables and a back action.
        actionBarData.bgActionBarResId = R.drawable.background_actionbar_game;
        actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_game;

        new ActionBarT1A1(activity, actionBarData, true);
    }


    private void initializeUI() {
        // Any failure here is swallowed, so a missing view leaves the rest of the screen without
        // its font or button wiring.
        try {

            Context context = getActivity();

            Typeface regularFont = LayoutUtil.getRegularFontForBusiness(context);

            TextView textview = (TextView) rootView.findViewById(R.id.textview_explanation);
            textview.setTypeface(regularFont);

            //Button Play Now
            ButtonTextImageData buttonData = new ButtonTextImageData();
            buttonData.resId = R.id.button_play_now;
            buttonData.textStringResId = R.string.button_play_trivial_review;
            buttonData.textColorResId = R.color.text_trivial_review;
            buttonData.bitmapCompoundsData = null;    //No compounds
            buttonData.command = new Command() {
                public void execute() {
                    // Passes true, whereas the presentation screen passes false when it starts
                    // play.
                    onGameOptionListener.onPlayTrivialReview(true);
                }
            };

            new ButtonTextImage(rootView, buttonData, false);

        } catch (Exception ex) {
            ;//DO NOT LOG
        }

    }

}
