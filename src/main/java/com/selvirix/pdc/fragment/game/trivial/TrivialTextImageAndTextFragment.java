/*
 * Shows one trivia question with an image, its text and four answer buttons, runs a countdown bar
 * and, once the bar is full, an alarm task, and takes the first tap as the answer. onCreateView
 * builds everything in a fixed order: views and click handling, then the question data from the
 * arguments, which also starts loading the next question on a worker executor when one remains,
 * then the action bar title, then the timer. When onFinishTrivialExercise is called, the loaded
 * bundle is passed to the hosting activity as the next question, or the game is reported finished.
 * Exiting through the back dialog cancels the pending load, the timer and the alarm before telling
 * the activity to leave.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class TrivialTextImageAndTextFragment extends Fragment implements OnProgressBarListener,
        OnBackPressedDetectedListener, OnFinishTrivialExerciseListener, OnTrivialExitListener {

    private static final String TAG = "QuizTextImageAndTextFragment";
    /**
     * Fraction of the longer screen side used as the question image height; e.g. a 1920 px side
     * gives (int)(1920 × 0.30) = 576 px.
     */
    private static final float SCREEN_HEIGHT_FRACTION_IMAGE = 0.30f;

    private View rootView;
    private ImageView imageQuestion;
    private TextView textviewQuestion;

    private Button buttonAnswerA;
    private Button buttonAnswerB;
    private Button buttonAnswerC;
    private Button buttonAnswerD;
    private ImageView imageviewClockAlarm;
    private Bitmap bitmapClockAlarm;

    /**
     * Pending load of the next question; it stays null on the last question, because loadData
     * submits it only while sortIndex is below countExercises.
     */
    private Future<Bundle> nextQuizExerciseFuture;
    protected OnTrivialEventListener onTrivialEventListener;
    protected ProgressBar progressBar;
    /**
     * Timer task behind progressBar; its progress status is read as the answer time in
     * milliseconds when a button is tapped.
     */
    protected TrivialProgressBarTask progressBarTask = null;
    /**
     * Created only in onProgressStatusReachesMax, so it is null until time runs out.
     */
    private TrivialAlarmTask alarmTask = null;
    protected TrivialQuestion quizExercise;
    /**
     * Set by the first tap so that later taps on any of the four buttons, which share one
     * listener, do nothing.
     */
    protected boolean alreadyAnswered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz_ex_text_image_and_text, container, false);

        // The order matters: loadData needs the views found by initializeComponents, and
        // createActionBar and initializeProgressBar both read quizExercise, which loadData sets.
        // Any exception skips the remaining steps and is only logged, so the inflated view is
        // still returned.
        try {
            this.initializeComponents();
            this.loadData();
            this.createActionBar();
            this.initializeProgressBar();
        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = null;
        if (context instanceof Activity){
            try {
                activity = (Activity) context;
                // If the activity does not implement OnTrivialEventListener the cast throws, the
                // exception is swallowed and the listener field stays null.
                onTrivialEventListener = (OnTrivialEventListener) activity;
            } catch (ClassCastException e) {
                /** The hosting activity does not implement the callback interface: ignore */
            }
        }
    }

    @Override
    public void onBackPressedDetected() {
        // Only opens the exit dialog, passing this fragment as its OnTrivialExitListener; the
        // shutdown itself is in onTrivialExitListener.
        DialogUtil.showDialogTrivialExit(getActivity(), this);
    }

    @Override
    public void onProgressStatusReachesMax() {
        // Time is up: the bar is swapped for the clock image and the alarm task is started with
        // this fragment and the current question.
        progressBar.setVisibility(View.GONE);
        imageviewClockAlarm.setVisibility(View.VISIBLE);

        alarmTask = new TrivialAlarmTask(getActivity(), this, quizExercise);
        alarmTask.execute();
    }

    @Override
    public void onFinishTrivialExercise() {

        try {
            // The game type is copied into the next question's bundle or reported with the finish,
            // so the following screen keeps the same mode.
            int gameType = getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);

            // This is the same test loadData uses to submit the worker, so the future exists
            // exactly when this branch runs. get() blocks until the next question is loaded; if it
            // fails or is interrupted, the game is left as on exit.
            if (quizExercise.sortIndex<quizExercise.countExercises) {
                Bundle nextQuizExerciseData = nextQuizExerciseFuture.get();
                nextQuizExerciseData.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, gameType);

                // E.g. on question 3 of 10 the bundle for question 4 is handed over; on question
                // 10 of 10 the else branch reports completion instead.
                onTrivialEventListener.onNextTrivialQuestion(nextQuizExerciseData);
            } else
                onTrivialEventListener.onFinishTrivialCorrectly(gameType);

        } catch (Exception e) {
            // A cancelled prefetch means the exit has already been sent.
            if (nextQuizExerciseFuture == null || !nextQuizExerciseFuture.isCancelled())
                onTrivialEventListener.onInterruptAndExitTrivial();
        }

    }

    @Override
    public void onTrivialExitListener() {
        try {
            // there is no pending next exercise on the last question
            if (nextQuizExerciseFuture != null)
                nextQuizExerciseFuture.cancel(true);
            if (progressBarTask != null)
                progressBarTask.cancel(true);
            // Stops the alarm if time ran out, so it does not finish the question after the exit.
            if (alarmTask != null)
                alarmTask.cancel(true);
            // The exit is reported only after the cancels, and any exception from cancelling or
            // reporting is swallowed, so this callback does not throw.
            onTrivialEventListener.onInterruptAndExitTrivial();
        } catch (Exception _ignored) {
        }
    }

    private void createActionBar() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();
        ActionBarData actionBarData = new ActionBarData();

        // The title is the localized label followed by position and total, e.g. sortIndex 3 and
        // countExercises 10 give the label plus " 3 de 10".
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_trivial_question) + " " + quizExercise.sortIndex + " de " + quizExercise.countExercises};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;

        new ActionBarT1(activity, actionBarData, true);
    }

    private void initializeProgressBar() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_quiz);

        // The maximum is the allowed answer time in milliseconds, e.g. 20 s gives 20000; this
        // fragment is registered as the task's progress listener.
        int progressMaxMillis = quizExercise.maxAnswerTimeInSeconds * 1000;
        progressBarTask = new TrivialProgressBarTask();
        progressBarTask.setOnProgressBarListener(this);
        progressBarTask.setParams(progressBar, progressMaxMillis);
        progressBarTask.execute();
    }

    private void initializeComponents() throws Exception {

        Typeface regularFont = LayoutUtil.getRegularFont(getActivity());

        imageviewClockAlarm = (ImageView) rootView.findViewById(R.id.quiz_ex_clock_alarm);
        // The clock bitmap is set here, but the view is made visible only in
        // onProgressStatusReachesMax.
        bitmapClockAlarm = AssetSmallBitmapMemoryCache.getBitmapSquare(getActivity(), R.dimen.asset_dim_clock_alarm_quiz, R.string.asset_clock);
        imageviewClockAlarm.setImageBitmap(bitmapClockAlarm);

        textviewQuestion = (TextView) rootView.findViewById(R.id.textview_quiz_question);
        textviewQuestion.setTypeface(regularFont);

        imageQuestion = (ImageView) rootView.findViewById(R.id.imageview_quiz_question);

        //configurar la altura de la imagen de la pregunta
        int imageHeightPx = (int) (ScreenData.higherScreenSidePx * SCREEN_HEIGHT_FRACTION_IMAGE);
        // The cast requires the image to sit in a RelativeLayout; the height is changed on the
        // existing params object before the view is first laid out.
        RelativeLayout.LayoutParams imageQuestionParams = (RelativeLayout.LayoutParams) imageQuestion.getLayoutParams();
        imageQuestionParams.height = imageHeightPx;

        buttonAnswerA = (Button) rootView.findViewById(R.id.button_quiz_answer_a);
        buttonAnswerB = (Button) rootView.findViewById(R.id.button_quiz_answer_b);
        buttonAnswerC = (Button) rootView.findViewById(R.id.button_quiz_answer_c);
        buttonAnswerD = (Button) rootView.findViewById(R.id.button_quiz_answer_d);

        buttonAnswerA.setTypeface(regularFont);
        buttonAnswerB.setTypeface(regularFont);
        buttonAnswerC.setTypeface(regularFont);
        buttonAnswerD.setTypeface(regularFont);

        // Tags 1 to 4 are the answer ids compared with quizExercise.correctAnswer here, in
        // configureButtonCorrectness and in getViewCorrect.
        buttonAnswerA.setTag(1);
        buttonAnswerB.setTag(2);
        buttonAnswerC.setTag(3);
        buttonAnswerD.setTag(4);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!alreadyAnswered) {
                    alreadyAnswered = true;

                    v.setSelected(true);

                    // Cancelling the alarm covers a tap made after time ran out, so the alarm does
                    // not also finish the question.
                    if (alarmTask!=null)
                        alarmTask.cancel(true);

                    int progressMs = quizExercise.maxAnswerTimeInSeconds * 1000; //asignamos el max por defecto en caso de que lleguemos a mostrarlo
                    if (progressBarTask!=null) {
                        // The answer time is the bar's progress clamped to the maximum; e.g. with
                        // a 20 s limit a status of 21500 ms is recorded as 20000.
                        progressMs = progressBarTask.getProgressStatus();
                        if (progressMs>(quizExercise.maxAnswerTimeInSeconds * 1000)) //en caso de no cargar estamos dando el MAXIMO
                            progressMs = quizExercise.maxAnswerTimeInSeconds * 1000;

                        // Stops the timer so it cannot reach its maximum and start the alarm after
                        // this answer.
                        progressBarTask.cancel(true);
                    }

                    int idAnswer = (int) v.getTag();
                    int correctAnswer = quizExercise.correctAnswer;

                    TrivialUserAnswer quizUserAnswer = new TrivialUserAnswer(idAnswer, progressMs);
                    OnAnswerTrivialTask onAnswerTask = new OnAnswerTrivialTask(getActivity(), TrivialTextImageAndTextFragment.this, quizUserAnswer,quizExercise, getViewCorrect(correctAnswer));
                    // The task gets the answer, the clamped time, the question and the correct
                    // button, and runs with whether the tap was right; e.g. tapping C (tag 3) when
                    // correctAnswer is 3 passes true.
                    onAnswerTask.execute(idAnswer == correctAnswer);

                }
            }
        };

        buttonAnswerA.setOnClickListener(onClickListener);
        buttonAnswerB.setOnClickListener(onClickListener);
        buttonAnswerC.setOnClickListener(onClickListener);
        buttonAnswerD.setOnClickListener(onClickListener);

    }

    private void loadData() throws Exception {
        // A missing argument makes the next lines throw, which onCreateView catches and logs.
        quizExercise = getArguments().getParcelable(TransitionArguments.TRIVIAL_EXERCISE);

        this.loadImageQuestionView(quizExercise.questionImage);

        // The question and answer bytes are turned into text only by UTF-8 decoding; nothing else
        // is applied to them here.
        textviewQuestion.setText(new String(quizExercise.encryptedQuestionText, "UTF-8"));
        buttonAnswerA.setText(new String(quizExercise.encryptedAnswer1Text, "UTF-8"));
        buttonAnswerB.setText(new String(quizExercise.encryptedAnswer2Text, "UTF-8"));
        buttonAnswerC.setText(new String(quizExercise.encryptedAnswer3Text, "UTF-8"));
        buttonAnswerD.setText(new String(quizExercise.encryptedAnswer4Text, "UTF-8"));

        if (quizExercise.sortIndex<quizExercise.countExercises) {
            // The next question, at sortIndex + 1, is loaded now while the player answers; on the
            // last question, where sortIndex equals countExercises, nothing is submitted.
            Callable<Bundle> worker = new NextTrivialExerciseWorker(getActivity(), quizExercise.sortIndex + 1, quizExercise.countExercises);
            nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
        }

        // Each button's background level is set in advance from whether its tag matches
        // correctAnswer, so only the matching button gets level 1.
        configureButtonCorrectness(buttonAnswerA);
        configureButtonCorrectness(buttonAnswerB);
        configureButtonCorrectness(buttonAnswerC);
        configureButtonCorrectness(buttonAnswerD);
    }

    private void configureButtonCorrectness(Button button) {
        int answerId = (int) button.getTag();

        if (answerId == quizExercise.correctAnswer)
            button.getBackground().setLevel(1); //aparentemente 1 es el valor con la imagen correcta, 0 es el valor con la imagen incorrecta....
        else
            button.getBackground().setLevel(0);
    }

    private View getViewCorrect(int correctAnswer) {
        // Returns the button whose tag equals correctAnswer, falling back to D for any value that
        // matches none of A to C, e.g. 4 or 7.
        return ((int)buttonAnswerA.getTag() == correctAnswer)?
                buttonAnswerA
                : ((int)buttonAnswerB.getTag() == correctAnswer)?
                buttonAnswerB
                : ((int)buttonAnswerC.getTag() == correctAnswer)?
                buttonAnswerC
                :buttonAnswerD;
    }

    private void loadImageQuestionView(byte[] imageContent) {
        final InputStream inputStream = new ByteArrayInputStream(imageContent);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the bytes at full size with default options; BitmapFactory returns null for
        // bytes it cannot decode, which leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        imageQuestion.setImageBitmap(bitmap);
    }

}
