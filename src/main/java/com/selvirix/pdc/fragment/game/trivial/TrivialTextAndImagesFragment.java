/*
 * Shows one trivia question whose four answers are images, times the player's answer, and hands
 * the result on. onCreateView reads the question from the arguments and decodes the answer images.
 * When more questions remain, it also starts a background fetch of the next one; it then sets the
 * action bar title and starts a progress task timed to the answer limit. If time runs out, the bar
 * is swapped for a clock image and an alarm task starts. The first tap on an answer cancels both
 * timers and passes the answer and elapsed time to an answer task. onFinishTrivialExercise then
 * forwards either the prefetched next question or the final result to the host activity, while the
 * back button leads through an exit dialog that cancels all pending work.
 */
package com.selvirix.pdc.fragment.game.trivial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1;
import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnTrivialExitListener;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.task.other.OnProgressBarListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.selvirix.pdc.worker.NextTrivialExerciseWorker;
import com.selvirix.pdc.worker.WorkersManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Acts as the callback for its own progress task, back presses, the end of an exercise and the
 * exit dialog.
 */
public class TrivialTextAndImagesFragment
        extends Fragment
        implements OnProgressBarListener,
        OnBackPressedDetectedListener,
        OnFinishTrivialExerciseListener,
        OnTrivialExitListener {


    /**
     * Tag passed to the error log when building the view fails.
     */
    private static final String TAG = "QuizTextAndImagesFragment";
    private View rootView;

    /**
     * Set in loadData from the fragment arguments; read by the timers, the answer path and the
     * finish callback.
     */
    protected TrivialQuestion quizExercise;
    protected ProgressBar progressBar;

    /**
     * Host activity, set in onAttach only when it implements the interface; otherwise it stays
     * null.
     */
    protected OnTrivialEventListener onTrivialEventListener;
    /**
     * Null until initializeProgressBar runs, so it is still null if an earlier setup step threw.
     */
    protected TrivialProgressBarTask progressBarTask = null;
    /**
     * Created only once the progress task reports that the answer time is used up.
     */
    private TrivialAlarmTask alarmTask = null;

    /**
     * Null on the last question, because loadData submits the prefetch only while sortIndex is
     * below countExercises.
     */
    private Future<Bundle> nextQuizExerciseFuture;

    private Bitmap bitmapClockAlarm;
    private ImageView imageAnswerA;
    private ImageView imageAnswerB;
    private ImageView imageAnswerC;
    private ImageView imageAnswerD;
    private ImageView imageviewClockAlarm;
    private TextView textviewQuestion;

    /**
     * Lets only the first tap count; it is set on the UI thread inside the click listener.
     */
    protected boolean alreadyAnswered = false;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_quiz_ex_text_and_images, container, false);
        try {
            // Views must exist before loadData writes into them, and quizExercise must be loaded
            // before the action bar and progress bar read it.
            initializeComponents();
            loadData();
            createActionBar();
            initializeProgressBar();
        } catch (Exception e) {
            // The partly built view is still returned, so a failure here leaves the screen without
            // a timer.
            Logging.errorOnCreateView(TAG);
        }
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnTrivialEventListener is ignored here, leaving the
        // listener null.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                onTrivialEventListener = (OnTrivialEventListener) activity;
            } catch (ClassCastException e) {
            }
        }
    }


    @Override
    public void onBackPressedDetected() {
        // This fragment is passed as the dialog's exit listener, so the exit path goes through
        // onTrivialExitListener.
        DialogUtil.showDialogTrivialExit(getActivity(), this);
    }


    @Override
    public void onProgressStatusReachesMax() {
        progressBar.setVisibility(View.GONE);
        imageviewClockAlarm.setVisibility(View.VISIBLE);
        // The alarm task gets this fragment and the current question, so it can end the exercise
        // once time has run out.
        alarmTask = new TrivialAlarmTask(getActivity(), this, quizExercise);
        alarmTask.execute();
    }


    @Override
    public void onFinishTrivialExercise() {
        try {
            // The game type is copied into the next question's bundle, so each following fragment
            // keeps the same mode.
            int gameType = getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);
            // For example, with sortIndex 3 and countExercises 5 the prefetched question is shown;
            // at sortIndex 5 the game ends as finished correctly.
            if (quizExercise.sortIndex < quizExercise.countExercises) {
                // get blocks until the prefetch worker has built the next question's bundle, and
                // it throws if the worker failed or was cancelled.
                Bundle bundleNextQuizExercise = nextQuizExerciseFuture.get();
                bundleNextQuizExercise.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, gameType);
                onTrivialEventListener.onNextTrivialQuestion(bundleNextQuizExercise);
            } else {
                onTrivialEventListener.onFinishTrivialCorrectly(gameType);
            }
        } catch (Exception e) {
            // Without the next question the game cannot go on, so it is left as on exit. A
            // cancelled prefetch means the exit has already been sent.
            if (nextQuizExerciseFuture == null || !nextQuizExerciseFuture.isCancelled()) {
                onTrivialEventListener.onInterruptAndExitTrivial();
            }
        }
    }


    @Override
    public void onTrivialExitListener() {
        try {
            // there is no next question worker on the last question
            if (nextQuizExerciseFuture != null) {
                nextQuizExerciseFuture.cancel(true);
            }
            // Any exception here is swallowed, so the exit may not reach the listener. The progress
            // task is missing when setting up the screen failed, and the alarm task runs only once
            // time ran out.
            if (progressBarTask != null) {
                progressBarTask.cancel(true);
            }
            if (alarmTask != null) {
                alarmTask.cancel(true);
            }
            onTrivialEventListener.onInterruptAndExitTrivial();
        } catch (Exception e) {
        }
    }


    private void createActionBar() throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();
        ActionBarData actionBarData = new ActionBarData();
        // Builds a title such as the string resource followed by "3 de 10", from the question's
        // position and the total count.
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_trivial_question)
                + " " + quizExercise.sortIndex + " de " + quizExercise.countExercises};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;
        // The ActionBarT1 constructor applies the bar to the activity; the object itself is not
        // kept.
        new ActionBarT1(activity, actionBarData, true);
    }


    private void initializeProgressBar() {

        progressBar = rootView.findViewById(R.id.progress_bar_quiz);
        // Converts the limit to milliseconds, for example 20 s gives 20000 ms, which the task
        // takes as the answer time.
        int answerTimeInMillis = quizExercise.maxAnswerTimeInSeconds * 1000;
        progressBarTask = new TrivialProgressBarTask();
        progressBarTask.setOnProgressBarListener(this);
        progressBarTask.setParams(progressBar, answerTimeInMillis);
        progressBarTask.execute();
    }


    private void initializeComponents() throws Exception {

        Typeface regularFont = LayoutUtil.getRegularFont(getActivity());

        imageviewClockAlarm = rootView.findViewById(R.id.quiz_ex_clock_alarm);
        bitmapClockAlarm = AssetSmallBitmapMemoryCache.getBitmapSquare(getActivity(),
                R.dimen.asset_dim_clock_alarm_quiz,
                R.string.asset_clock);
        imageviewClockAlarm.setImageBitmap(bitmapClockAlarm);

        textviewQuestion = rootView.findViewById(R.id.textview_quiz_question);
        textviewQuestion.setTypeface(regularFont);

        imageAnswerA = rootView.findViewById(R.id.imageview_quiz_answer_a);
        imageAnswerB = rootView.findViewById(R.id.imageview_quiz_answer_b);
        imageAnswerC = rootView.findViewById(R.id.imageview_quiz_answer_c);
        imageAnswerD = rootView.findViewById(R.id.imageview_quiz_answer_d);

        // Tags 1 to 4 are the answer numbers that the click handler and getViewCorrect compare
        // against quizExercise.correctAnswer.
        imageAnswerA.setTag(Integer.valueOf(1));
        imageAnswerB.setTag(Integer.valueOf(2));
        imageAnswerC.setTag(Integer.valueOf(3));
        imageAnswerD.setTag(Integer.valueOf(4));

        int percentageHeightScreenImages = getActivity().getResources().
                getInteger(R.integer.percentage_height_screen_quiz_images_answer);
        // For example, with a longer screen side of 1920 px and a percentage of 40, the height is
        // 1920 * 0.5 * 40 / 100 = 384 px.
        int heightImage = (int) ((1.0 * ScreenData.higherScreenSidePx)
                * 0.5   /* 50% pantalla */
                * percentageHeightScreenImages
                / 100.0);

        // All four answer views get the same height, and FIT_CENTER keeps each image's aspect
        // ratio inside that box.
        ViewGroup.LayoutParams layoutParams = imageAnswerA.getLayoutParams();
        layoutParams.height = heightImage;
        imageAnswerA.setLayoutParams(layoutParams);
        imageAnswerA.setScaleType(ImageView.ScaleType.FIT_CENTER);

        layoutParams = imageAnswerB.getLayoutParams();
        layoutParams.height = heightImage;
        imageAnswerB.setLayoutParams(layoutParams);
        imageAnswerB.setScaleType(ImageView.ScaleType.FIT_CENTER);

        layoutParams = imageAnswerC.getLayoutParams();
        layoutParams.height = heightImage;
        imageAnswerC.setLayoutParams(layoutParams);
        imageAnswerC.setScaleType(ImageView.ScaleType.FIT_CENTER);

        layoutParams = imageAnswerD.getLayoutParams();
        layoutParams.height = heightImage;
        imageAnswerD.setLayoutParams(layoutParams);
        imageAnswerD.setScaleType(ImageView.ScaleType.FIT_CENTER);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Later taps return at once, even while the answer task from the first tap is
                // still running.
                if (alreadyAnswered) {
                    return;
                }
                alreadyAnswered = true;
                // Marks the chosen view as selected.
                v.setSelected(true);
                final int userAnswer = (int) v.getTag();

                new Thread() {
                    @Override
                    public void run() {

                        // alarmTask is non-null only if time ran out before the tap.
                        if (alarmTask != null) {
                            alarmTask.cancel(true);
                        }
                        int currentProgress;   // en milisegundos
                        int maxAnswerTimeInMillis = quizExercise.maxAnswerTimeInSeconds * 1000;
                        if (progressBarTask != null) {
                            currentProgress = progressBarTask.getProgressStatus();
                            // Caps the elapsed time at the limit; for example, progress of 20150
                            // with a 20000 ms limit is recorded as 20000.
                            if (currentProgress > maxAnswerTimeInMillis) {
                                currentProgress = maxAnswerTimeInMillis;
                            }
                            progressBarTask.cancel(true);
                        } else {
                            // Without a progress task, the answer is counted as having taken the
                            // full time.
                            currentProgress = maxAnswerTimeInMillis;
                        }

                        final int correctAnswer = quizExercise.correctAnswer;
                        TrivialUserAnswer quizUserAnswer = new TrivialUserAnswer(userAnswer, currentProgress);
                        OnAnswerTrivialTask onAnswerTask = new OnAnswerTrivialTask(
                                getActivity(),
                                TrivialTextAndImagesFragment.this,
                                quizUserAnswer,
                                quizExercise,
                                getViewCorrect(correctAnswer));

                        // The boolean tells the answer task whether the chosen number matches, and
                        // the view holding the correct answer is passed along with it.
                        onAnswerTask.execute(userAnswer == correctAnswer);
                    }
                }.start();
            }
        };

        imageAnswerA.setOnClickListener(onClickListener);
        imageAnswerB.setOnClickListener(onClickListener);
        imageAnswerC.setOnClickListener(onClickListener);
        imageAnswerD.setOnClickListener(onClickListener);
    }


    private View getViewCorrect(int correctAnswer) {

        // Falls through to answer D whenever no earlier tag matches, including any correctAnswer
        // outside 1 to 3.
        return ((int) imageAnswerA.getTag() == correctAnswer) ?
                imageAnswerA :
                ((int) imageAnswerB.getTag() == correctAnswer) ?
                        imageAnswerB :
                        ((int) imageAnswerC.getTag() == correctAnswer) ?
                                imageAnswerC : imageAnswerD;
    }


    private void loadData() throws Exception {

        // Any failure from here on, such as a missing question in the arguments, is caught and
        // logged by onCreateView.
        quizExercise = getArguments().getParcelable(TransitionArguments.TRIVIAL_EXERCISE);

        loadImageAnswerView(imageAnswerA, quizExercise.answer1Image);
        loadImageAnswerView(imageAnswerB, quizExercise.answer2Image);
        loadImageAnswerView(imageAnswerC, quizExercise.answer3Image);
        loadImageAnswerView(imageAnswerD, quizExercise.answer4Image);
        // The question bytes are decoded as UTF-8 text.
        textviewQuestion.setText(new String(quizExercise.encryptedQuestionText, "UTF-8"));

        /* defino worker para la proxima pregunta */
        if (quizExercise.sortIndex < quizExercise.countExercises) {
            // The worker builds the question at index sortIndex + 1 and runs on the shared
            // executor from WorkersManager.
            Callable<Bundle> worker = new NextTrivialExerciseWorker(
                    getActivity(),
                    quizExercise.sortIndex + 1,
                    quizExercise.countExercises
            );
            nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
        }
    }


    private void loadImageAnswerView(ImageView imageview, byte[] imageContent) {

        // Decodes with default options; BitmapFactory returns null for data it cannot decode,
        // which leaves the image view empty.
        InputStream inputStream = new ByteArrayInputStream(imageContent);
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        imageview.setImageBitmap(bitmap);
    }
}
