/*
 * Shows an animated, sound-backed intro screen for a themed trivia block, then hands off to the
 * game once the block's data is ready and a two-second minimum has passed. onCreateView reads the
 * block id and name from the arguments, builds the views and starts loading the sound reel. The
 * reel's load callback starts the animation and, on a worker thread, plays the reel and then runs
 * GetTematicoTrivialTask. When the data arrives, sounds are loaded first if HolderSounds is not
 * yet initialized. Both paths then wait out the remaining time through a shared
 * PresentationTimeHelper before calling onPlayTematicoTrivial, while pause or a fetch error stops
 * the animation and releases the reel.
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
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.task.game.GetTematicoTrivialTask;
import com.selvirix.pdc.task.game.OnGetTematicoTrivialListener;
import com.selvirix.pdc.task.other.LoadSoundsTask;
import com.selvirix.pdc.task.other.OnSoundsLoadedListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.io.IOException;

public class PresentationTematicoTrivialFragment extends Fragment implements OnBackPressedDetectedListener,
                                                                          OnGetTematicoTrivialListener,
                                                                          OnSoundFilmReelLoadedListener,
                                                                          OnSoundsLoadedListener {
    private static final String TAG = "PresentationTematicoTrivialFragment";

    /**
     * Block id and display name are copied from the fragment arguments in onCreateView; the id
     * goes to the fetch task and both go back to the host in onPlayTematicoTrivial.
     */
    private int tematicoTrivialBlockId = 0;
    private String tematicoTrivialName = null;

    private View rootView;

    private ImageView imageviewAnim;
    private Animation animation;
    private HolderSoundFilmReelMP holderSoundFilmReel;
    /**
     * Holds the reel start time and the data-ready time, so the handoff waits out only the rest of
     * the minimum presentation time.
     */
    private PresentationTimeHelper presentationTimeHelper;

    /**
     * Both are the host activity cast in onAttach; they stay null if the host does not implement
     * the interfaces.
     */
    private OnGameOptionListener onGameOptionListener;
    private OnGameEventListener onGameEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception below is logged and swallowed; if it comes before inflation, null is
        // returned as the view, and if it comes later, the remaining steps such as sound loading
        // are skipped.
        try {
            createActionBar();

            rootView = inflater.inflate(R.layout.fragment_game_trivial_presentation, container, false);

            presentationTimeHelper = new PresentationTimeHelper();
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.presentation_trivial);

            // getArguments returns null when no bundle was set, so a missing bundle throws here
            // and ends in the catch.
            Bundle arguments = getArguments();
            tematicoTrivialBlockId = arguments.getInt(TransitionArguments.TEMATICO_TRIVIAL_BLOCK_ID);
            tematicoTrivialName = arguments.getString(TransitionArguments.TEMATICO_TRIVIAL_NAME);

            initializeComponents();

            // load reports back through onSoundFilmReelLoaded, which starts the timing, the
            // animation and the data fetch.
            holderSoundFilmReel = new HolderSoundFilmReelMP();
            holderSoundFilmReel.load(getActivity(), this);

        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that is not an Activity, or that lacks a listener, leaves the fields unset;
            // because of the cast order, onGameOptionListener can be set while onGameEventListener
            // stays null.
            Activity activity = (Activity) context;
            try {
                onGameOptionListener = (OnGameOptionListener) activity;
                onGameEventListener = (OnGameEventListener) activity;
            } catch (ClassCastException e) {
                // nothing to do
            }
        } catch (ClassCastException e) {
            // nothing to do
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops the animation and reel when the screen leaves the foreground; failures, for
            // example views that were never created, are ignored.
            releaseAnimAndSound();
        } catch (Exception e) {
            // nothing to do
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

    @Override
    public void onBackPressedDetected() {
        // nothing to do
    }

    @Override
    public void onSoundFilmReelLoaded() {
        // The start time is taken before the reel plays, so reel playback counts toward the
        // two-second minimum.
        presentationTimeHelper.presentationStartsNow();

        // Playback and the fetch run off the calling thread; the finally block makes the fetch
        // start even if playback throws.
        new Thread() {
            @Override
            public void run() {
                try {
                    holderSoundFilmReel.play(getActivity(), true);
                } catch (Exception e) {
                    // nothing to do
                } finally {
                    GetTematicoTrivialTask task = new GetTematicoTrivialTask();
                    task.setFragmentActivity(getActivity());
                    task.setOnErrorRequestListener(
                        new OnErrorRequestListener(getActivity(), PresentationTematicoTrivialFragment.this, true)
                    );
                    task.setOnGetTematicoTrivialListener(PresentationTematicoTrivialFragment.this);

                    task.execute(tematicoTrivialBlockId);
                }
            }
        }.start();

        // The animation starts on the calling thread right after the worker is launched, without
        // waiting for it.
        imageviewAnim.startAnimation(animation);
    }

    @Override
    public void onTematicoTrivialReady() {
        // If global sounds are not loaded yet, the handoff is deferred to onSoundsLoaded, which
        // repeats the same timing steps.
        if (HolderSounds.isInitialized()) {
            presentationTimeHelper.getInfoNow();
            try {
                // Blocks the current thread for the rest of the 2000 ms minimum, for example 500
                // ms when data is ready after 1500 ms; an interruption is ignored and the handoff
                // in finally still runs.
                presentationTimeHelper.sleepPresentationTimeRemaining();
            } catch (Exception e) {
                // nothing to do
            } finally {
                onGameOptionListener.onPlayTematicoTrivial(tematicoTrivialBlockId, tematicoTrivialName, false);
            }
        } else {
            LoadSoundsTask task = new LoadSoundsTask();
            task.setContext(getActivity());
            task.setOnSoundsLoadedListener(this);
            task.execute();
        }
    }

    @Override
    public void onErrorGettingTematicoTrivial() {
        try {
            // Only the animation and reel are stopped here; this method does not navigate.
            releaseAnimAndSound();
        } catch (Exception e) {
            // nothing to do
        }
    }

    @Override
    public void onSoundsLoaded() {
        presentationTimeHelper.getInfoNow();
        try {
            presentationTimeHelper.sleepPresentationTimeRemaining();
        } catch (Exception e) {
            // nothing to do
        } finally {
            onGameOptionListener.onPlayTematicoTrivial(tematicoTrivialBlockId, tematicoTrivialName, false);
        }
    }

    @Override
    public void onErrorDialogClosed(boolean goBackOnClosed) {
        // Goes to the game menu whatever goBackOnClosed holds.
        onGameEventListener.onGoToGameMenu();
    }

    /* private section */

    private void releaseAnimAndSound() throws Exception {
        // The animation is cleared before the reel is stopped; if clearing throws, the reel is not
        // released.
        imageviewAnim.clearAnimation();
        holderSoundFilmReel.stopAndRelease();
    }

    private void createActionBar() throws Exception {
        // The cast throws if the host is not an AppCompatActivity, and that exception reaches
        // onCreateView's catch before the layout is inflated.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_trivial)};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;

        ActionBarT1 actionBarT1 = new ActionBarT1(activity, actionBarData, true);
    }

    private void initializeComponents() throws SVGParseException, IOException {
        Context context = getActivity();
        Typeface boldFont = LayoutUtil.getBoldFont(getActivity().getApplicationContext());

        // Square side for the animated image is the shorter screen side minus the minimum margin
        // on both sides; with a 1080 px side and a 40.5 px margin this is 1080 - (int) 81.0 = 999
        // px.
        int imageDimInPx = ScreenData.lowerScreenSidePx -
                           (int)(2 * context.getResources().getDimension(R.dimen.margin_min_h_game_presentation_image));

        // image (hidden)

        ImageView imageview = (ImageView) rootView.findViewById(R.id.imageview_game_presentation);

        // The static image view of the shared layout is hidden; only the animated view shows the
        // asset.
        imageview.setVisibility(View.GONE);

        // image anim

        String assetNameAnim = context.getResources().getString(R.string.asset_tematico_black);
        // The SVG asset is requested as a bitmap of imageDimInPx on each side.
        Bitmap bitmapAnim = LayoutSessionData.getBitmapFromSvgAsset(
                                context, imageDimInPx, imageDimInPx, assetNameAnim);

        imageviewAnim = (ImageView) rootView.findViewById(R.id.imageview_game_presentation_anim);
        // CENTER draws the bitmap at its own size without scaling, so the computed side sets the
        // shown size.
        imageviewAnim.setScaleType(ImageView.ScaleType.CENTER);
        imageviewAnim.setImageBitmap(bitmapAnim);

        // title

        TextView textviewTitle = (TextView) rootView.findViewById(R.id.textview_game_presentation_title);

        textviewTitle.setTypeface(boldFont);
        // The title is the block name from the arguments; a null name leaves the view empty.
        textviewTitle.setText(tematicoTrivialName);

        // textview loading

        TextView textviewLoading = (TextView) rootView.findViewById(R.id.textview_game_presentation_loading);

        textviewLoading.setTypeface(boldFont);
    }
}
