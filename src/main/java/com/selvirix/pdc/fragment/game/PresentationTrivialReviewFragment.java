/*
 * Shows the trivial-review loading screen: an animated image plays while a sound reel loads and
 * plays, then the trivial data is fetched and the host activity is told to start play. Control
 * runs through callbacks. Loading the reel in onCreateView leads to onSoundFilmReelLoaded, which
 * starts the animation and a worker thread that plays the reel and then launches
 * GetTrivialReviewTask. Its success callback waits out the rest of the presentation time, first
 * loading the shared sounds through LoadSoundsTask if HolderSounds is not initialized, and then
 * calls onPlayTrivialReview(false). When there are no new ids or the fetch fails, the animation
 * and sound are released.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.caverock.androidsvg.SVGParseException;
import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.task.game.GetTrivialReviewTask;
import com.selvirix.pdc.task.game.OnGetTrivialListener;
import com.selvirix.pdc.task.other.LoadSoundsTask;
import com.selvirix.pdc.task.other.OnSoundsLoadedListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.io.IOException;

/**
 * The host activity must implement OnGameOptionListener and OnGameEventListener. The fragment is
 * itself the listener for the reel, the trivial task and the sound loader, and it is handed to the
 * request error listener.
 */
public class PresentationTrivialReviewFragment extends Fragment implements OnBackPressedDetectedListener,
        OnGetTrivialListener, OnSoundFilmReelLoadedListener, OnSoundsLoadedListener {

    private static final String TAG = "PresentationTrivialReviewFragment";

    private View rootView;

    private ImageView imageviewAnim;
    private HolderSoundFilmReelMP holderSoundFilmReel;
    /**
     * Created before the reel starts loading, because the loaded callback calls
     * presentationStartsNow on it. Both ready paths later call getInfoNow and
     * sleepPresentationTimeRemaining on this same instance.
     */
    private PresentationTimeHelper presentationTimeHelper;
    private Animation animation;

    //Listeners
    protected OnGameOptionListener onGameOptionListener;
    private OnGameEventListener onGameEventListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup shares one try block, so a failure at any step is only logged and the steps
        // after it are skipped. rootView may then be null or only partly wired.
        try {
            createActionBar();

            rootView = inflater.inflate(R.layout.fragment_game_trivial_presentation, container, false);

            presentationTimeHelper = new PresentationTimeHelper();

            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.presentation_trivial);

            // Must follow inflation because it looks up views in rootView. It must also come
            // before the reel load, because the loaded callback starts the animation on
            // imageviewAnim.
            initializeComponents();

            holderSoundFilmReel = new HolderSoundFilmReelMP();
            // Passing this fragment routes completion to onSoundFilmReelLoaded. The helper, the
            // animation and imageviewAnim are already set when that callback uses them.
            holderSoundFilmReel.load(getActivity(), this);

        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement both interfaces, the cast failure is swallowed and any
        // listener not yet assigned stays null.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                onGameOptionListener = (OnGameOptionListener) activity;
                onGameEventListener = (OnGameEventListener) activity;
            } catch (ClassCastException e) {
            }
        }
    }


    /**
     * Back presses are ignored while the presentation runs.
     */
    @Override
    public void onBackPressedDetected() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //SEE onCreateView
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops the animation and releases the reel when the screen leaves the foreground. Any
            // failure is ignored, such as fields left unset by a failed onCreateView.
            releaseAnimAndSound();
        } catch (Exception e) {
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //##########################
    //Interface implementation: OnSoundFilmReelLoadedListener
    //##########################

    @Override
    public void onSoundFilmReelLoaded() {

        // Called before playback and the fetch begin, so the helper has its starting point before
        // either ready path reads it.
        presentationTimeHelper.presentationStartsNow();

        //Thread plays sounds in background
        new Thread() {
            public void run() {
                try {
                    // Playback runs on this worker thread, so the animation below starts without
                    // waiting for it.
                    holderSoundFilmReel.play(getActivity(), true);
                } catch (Exception ex) {
                    ;//DO NOT LOG
                } finally {
                    // Placed in finally, so the trivial fetch starts once play returns or throws,
                    // whatever the outcome of playback.
                    GetTrivialReviewTask getTrivialTask = new GetTrivialReviewTask();
                    getTrivialTask.setFragmentActivity(getActivity());
                    // The fragment is given to the error listener, which deals with request
                    // errors; onErrorGettingTrivial itself only releases resources.
                    getTrivialTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), PresentationTrivialReviewFragment.this, true));
                    getTrivialTask.setOnGetTrivialListener(PresentationTrivialReviewFragment.this);
                    getTrivialTask.execute();
                }
            }
        }.start();

        //Start animation
        imageviewAnim.startAnimation(animation);
    }


    //##########################
    //Interface implementation: OnGetTrivialListener
    //##########################

    @Override
    public void onTrivialReady() {

        // Play needs the shared sounds. If they exist, wait and start at once; otherwise load them
        // and let onSoundsLoaded do the same wait and start.
        if (HolderSounds.isInitialized()) {
            presentationTimeHelper.getInfoNow();

            try {
                presentationTimeHelper.sleepPresentationTimeRemaining();
            } catch (Exception e) {
                ;//DO NOT LOG
            } finally {
                // Runs in finally, so play starts even if the wait fails or is interrupted. This
                // screen passes false, while the prologue button passes true.
                onGameOptionListener.onPlayTrivialReview(false);
            }
        } else {
            LoadSoundsTask loadSoundsTask = new LoadSoundsTask();
            loadSoundsTask.setContext(getActivity());
            loadSoundsTask.setOnSoundsLoadedListener(this);
            loadSoundsTask.execute();
        }
    }


    @Override
    public void onNoAvailableNewIdsInServer() {
        try {
            releaseAnimAndSound();
        } catch (Exception ex) {
            ;//DO NOT LOG
        } finally {
            // Shown even if releasing failed. The dialog is handed the event listener along with
            // the message array for this case.
            DialogUtil.showDialogNoAvailableNewGameIds(getActivity(), onGameEventListener, R.array.dialog_text_no_available_new_trivial_ids_locally);
        }
    }


    @Override
    public void onErrorGettingTrivial() {
        try {
            releaseAnimAndSound();
        } catch (Exception ex) {
            ;//DO NOT LOG
        }

        //DO NOT SHOW ANY DIALOG. ErrorRequestListener takes care of that
    }


    //##########################
    //Interface implementation: OnSoundsLoadedListener
    //##########################

    @Override
    public void onSoundsLoaded() {
        // A second route to starting play, reached only after onTrivialReady found the sounds
        // uninitialized. It repeats that method's wait-then-start steps.
        presentationTimeHelper.getInfoNow();
        try {
            presentationTimeHelper.sleepPresentationTimeRemaining();
        } catch (Exception e) {
            ;//DO NOT LOG
        } finally {
            onGameOptionListener.onPlayTrivialReview(false);
        }
    }


    //##########################
    //Interface implementation: OnErrorDialogClosedListener
    //##########################

    @Override
    public void onErrorDialogClosed(boolean goBackOnClosed) {
        //Available for the fragment to define actions when dialog is closed
        //"goBackOnClosed" indicates the dialog has an OK button so we have to go back
        onGameEventListener.onGoToGameMenu();
    }


    //##########################
    //Releasers
    //##########################

    private void releaseAnimAndSound() throws Exception {
        //Clear animation
        imageviewAnim.clearAnimation();

        //Release sound resources
        holderSoundFilmReel.stopAndRelease();
    }


    //##########################
    //UI Initializers
    //##########################

    private void createActionBar() throws Exception {

        // Requires an AppCompatActivity host. Any other activity makes this cast throw, and
        // onCreateView catches and logs it.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_trivial_review)};
        actionBarData.textColorResId = R.color.text_trivial_review;
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;

        // The action bar object is not kept; constructing it is the only thing done with it here.
        new ActionBarT1(activity, actionBarData, true);

    }


    /**
     * Hides the static presentation image and fills the animated one with a square bitmap rendered
     * from an SVG asset. It also applies the bold font to the title and loading texts.
     */
    private void initializeComponents() throws SVGParseException, IOException {

        Context context = getActivity();
        Typeface boldFont = LayoutUtil.getBoldFont(getActivity().getApplicationContext());


        //Image for animation
        int imageDim = ScreenData.lowerScreenSidePx - (int) (2 * context.getResources().getDimension(R.dimen.margin_min_h_game_presentation_image));

        ImageView imageview = (ImageView) rootView.findViewById(R.id.imageview_game_presentation);
        // Hidden so that only the animated image below is visible.
        imageview.setVisibility(View.GONE);

        //Create bitmap
        String assetName = context.getResources().getString(R.string.asset_quiz_black);
        // Rendered at imageDim × imageDim, where imageDim is the shorter screen side minus twice
        // the margin. With a 1080 px side and a 40.5 px margin, the doubled margin casts to 81,
        // giving 999 px.
        Bitmap bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, imageDim, imageDim, assetName);

        //Image view to contain bitmap
        imageviewAnim = (ImageView) rootView.findViewById(R.id.imageview_game_presentation_anim);
        // CENTER shows the bitmap unscaled, since it was already rendered at the target size.
        imageviewAnim.setScaleType(ImageView.ScaleType.CENTER);
        imageviewAnim.setImageBitmap(bitmap);


        //Title
        TextView textview = (TextView) rootView.findViewById(R.id.textview_game_presentation_title);
        textview.setTypeface(boldFont);
        textview.setText(R.string.presentation_trivial_review_title);

        //Loading animation
        textview = (TextView) rootView.findViewById(R.id.textview_game_presentation_loading);
        // Only the typeface is set here; no text is assigned to this view.
        textview.setTypeface(boldFont);
    }

}
