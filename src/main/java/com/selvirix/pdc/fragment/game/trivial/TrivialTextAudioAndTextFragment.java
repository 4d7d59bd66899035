/*
 * Shows one trivia question with four answer buttons and a listen button, times the answer, and
 * reports the result to the hosting activity. onCreateView builds the views, reads the question
 * from the fragment arguments, sets the action bar title and starts a progress task. When that
 * task reports its maximum, an alarm task takes over. The first answer tap stops both tasks and
 * hands the choice, the elapsed time and the correct button to an answer task. While the question
 * is shown, the next one is loaded on a shared executor, so onFinishTrivialExercise can either
 * pass it on or end the game.
 */
package com.selvirix.pdc.fragment.game.trivial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.selvirix.pdc.fragment.other.BitmapAssetData;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.ButtonTextImageData;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.task.other.OnProgressBarListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.selvirix.pdc.worker.NextTrivialExerciseWorker;
import com.selvirix.pdc.worker.WorkersManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements four callback interfaces so the progress task, the back key handler, the answer flow
 * and the exit dialog all call back into this one instance and share its state.
 */
public class TrivialTextAudioAndTextFragment extends Fragment
        implements OnProgressBarListener, OnBackPressedDetectedListener,
        OnFinishTrivialExerciseListener, OnTrivialExitListener {


    private static final String TAG = "QuizExerciseTextAudioAndTextFragment";
    /**
     * Set from the host in onAttach; stays null when the host activity does not implement the
     * interface.
     */
    protected OnTrivialEventListener onTrivialEventListener;
    protected ProgressBar progressBar;
    /**
     * Null until initializeProgressBar runs; the click handler then counts the answer as taking
     * the full time.
     */
    protected TrivialProgressBarTask progressBarTask = null;
    protected TrivialQuestion quizExercise;
    /**
     * Guards the answer buttons so only the first tap on this question is scored; no code here
     * sets it back to false.
     */
    protected boolean alreadyAnswered = false;
    private Button buttonAnswerA, buttonAnswerB, buttonAnswerC, buttonAnswerD;
    private TextView textviewQuestion;
    private ButtonTextImage buttonListenQuestion;
    private Bitmap bitmapClockAlarm;
    private ImageView imageviewClockAlarm;
    /**
     * Created only once the progress bar reaches its maximum; null before that.
     */
    private TrivialAlarmTask alarmTask = null;
    private View rootView;
    /**
     * Null until the first listen, and again after onPause or a failed load.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Stays null on the last question, where nothing is preloaded.
     */
    private Future<Bundle> nextQuizExerciseFuture;

    public TrivialTextAudioAndTextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz_ex_text_audio_and_text, container, false);

        // The order matters: loadData writes into the views found by initializeComponents, and the
        // action bar and progress bar both read the question that loadData sets. Any exception
        // skips the remaining steps, and the partly filled view is still returned.
        try {
            initializeComponents();
            loadData();
            createActionBar();
            initializeProgressBar();
        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is swallowed, leaving onTrivialEventListener null.
        if (context instanceof Activity) {
            Activity activity = null;
            try {
                activity = (Activity) context;
                onTrivialEventListener = (OnTrivialEventListener) activity;
            } catch (ClassCastException castException) {
                /* The hosting activity does not implement the event listener interface*/
            }
        }
    }

    @Override
    public void onBackPressedDetected() {
        // This fragment is passed as the OnTrivialExitListener, so confirming the dialog ends in
        // onTrivialExitListener.
        DialogUtil.showDialogTrivialExit(getActivity(), this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is released when the fragment pauses. listen creates a fresh one on the next
        // play. The lock keeps this from releasing the player while listen uses it.
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    @Override
    public void onProgressStatusReachesMax() {
        // Time is up: the progress bar is swapped for the clock image, and the alarm task starts
        // with this fragment and the question.
        progressBar.setVisibility(View.GONE);
        imageviewClockAlarm.setVisibility(View.VISIBLE);
        alarmTask = new TrivialAlarmTask(getActivity(), this, quizExercise);
        alarmTask.execute();
    }


    @Override
    public void onFinishTrivialExercise() {
        try {
            // A sortIndex below countExercises means questions remain. For example, question 3 of
            // 10 waits for the preloaded question 4 and passes it on with the same game type,
            // while question 10 of 10 ends the game as completed. get blocks until the preload
            // worker finishes.
            int gameType = getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);
            if (quizExercise.sortIndex < quizExercise.countExercises) {
                Bundle args = nextQuizExerciseFuture.get();
                args.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, gameType);
                onTrivialEventListener.onNextTrivialQuestion(args);
            } else {
                onTrivialEventListener.onFinishTrivialCorrectly(gameType);
            }
        } catch (Exception e) {
            // Without the next question the game cannot go on, so it is left as on exit. A
            // cancelled preload means the exit has already been sent.
            if (nextQuizExerciseFuture == null || !nextQuizExerciseFuture.isCancelled()) {
                onTrivialEventListener.onInterruptAndExitTrivial();
            }
        }
    }


    @Override
    public void onTrivialExitListener() {
        try {
            // No next question is preloaded on the last question
            if (nextQuizExerciseFuture != null) {
                nextQuizExerciseFuture.cancel(true);
            }
            if (progressBarTask != null) {
                progressBarTask.cancel(true);
            }
            // Stops the alarm if time ran out, so it does not finish the question after the exit.
            if (alarmTask != null) {
                alarmTask.cancel(true);
            }
            onTrivialEventListener.onInterruptAndExitTrivial();
        } catch (Exception e) {
            /* ignored */
        }
    }


    private void createActionBar() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();
        ActionBarData actionBarData = new ActionBarData();
        // Produces a title made of the resource string followed by, for example, "3 de 10" for
        // question 3 of 10.
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_trivial_question) + " " + quizExercise.sortIndex + " de " + quizExercise.countExercises};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;
        new ActionBarT1(activity, actionBarData, true);
    }


    private void initializeProgressBar() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_quiz);
        // Seconds are converted to milliseconds, so 20 s gives 20000, the same unit the click
        // handler compares the elapsed time against.
        final int answerTimeInMillis = quizExercise.maxAnswerTimeInSeconds * 1000;
        progressBarTask = new TrivialProgressBarTask();
        // Registering this fragment as the listener routes the end of the timer to
        // onProgressStatusReachesMax.
        progressBarTask.setOnProgressBarListener(this);
        progressBarTask.setParams(progressBar, answerTimeInMillis);
        progressBarTask.execute();
    }


    private void initializeComponents() throws Exception {
        Typeface regularFont = LayoutUtil.getRegularFont(getActivity());

        imageviewClockAlarm = (ImageView) rootView.findViewById(R.id.quiz_ex_clock_alarm);
        bitmapClockAlarm =
                AssetSmallBitmapMemoryCache.getBitmapSquare(getActivity(),
                        R.dimen.asset_dim_clock_alarm_quiz,
                        R.string.asset_clock);
        imageviewClockAlarm.setImageBitmap(bitmapClockAlarm);

        textviewQuestion = (TextView) rootView.findViewById(R.id.textview_quiz_question);
        textviewQuestion.setTypeface(regularFont);


        ButtonTextImageData buttonNormalData = new ButtonTextImageData();
        buttonNormalData.resId = R.id.button_quiz_question_audio;
        buttonNormalData.textStringResId = R.string.button_common_listen;
        // Only the first of the four slots holds the speaker image; the others are left null.
        buttonNormalData.bitmapCompoundsData = new BitmapAssetData[]{new BitmapAssetData(R.dimen.asset_dim_speaker_quiz, R.string.asset_speaker_white), null, null, null};
        buttonNormalData.isFontBold = false;
        buttonListenQuestion = new ButtonTextImage(rootView, buttonNormalData, true);

        buttonAnswerA = (Button) rootView.findViewById(R.id.button_quiz_answer_a);
        buttonAnswerB = (Button) rootView.findViewById(R.id.button_quiz_answer_b);
        buttonAnswerC = (Button) rootView.findViewById(R.id.button_quiz_answer_c);
        buttonAnswerD = (Button) rootView.findViewById(R.id.button_quiz_answer_d);

        buttonAnswerA.setTypeface(regularFont);
        buttonAnswerB.setTypeface(regularFont);
        buttonAnswerC.setTypeface(regularFont);
        buttonAnswerD.setTypeface(regularFont);

        // The tags 1 to 4 use the same numbering as correctAnswer, and the click handler,
        // configureButtonCorrectness and getViewCorrect all compare against them.
        buttonAnswerA.setTag(Integer.valueOf(1));
        buttonAnswerB.setTag(Integer.valueOf(2));
        buttonAnswerC.setTag(Integer.valueOf(3));
        buttonAnswerD.setTag(Integer.valueOf(4));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap on any of the four buttons counts; later taps do nothing.
                if (!alreadyAnswered) {
                    alreadyAnswered = true;
                    v.setSelected(true);
                    // Cancelling the alarm keeps a timeout from finishing a question that is
                    // already answered.
                    if (alarmTask != null) {
                        alarmTask.cancel(true);
                    }

                    int answerTime;
                    final int maxAnswerTime = quizExercise.maxAnswerTimeInSeconds * 1000;
                    if (progressBarTask != null) {
                        // The progress status is taken as the elapsed time and clamped to the
                        // limit, so with a 20 s limit a status of 20350 becomes 20000.
                        answerTime = progressBarTask.getProgressStatus();
                        if (answerTime > maxAnswerTime) {
                            answerTime = maxAnswerTime;
                        }
                        progressBarTask.cancel(true);
                    } else {
                        // Without a progress task, the answer is counted as taking the full time.
                        answerTime = maxAnswerTime;
                    }
                    int userAnswer = (Integer) v.getTag();
                    int correctAnswer = quizExercise.correctAnswer;

                    TrivialUserAnswer trivialUserAnswer = new TrivialUserAnswer(userAnswer, answerTime);

                    // The answer task receives the choice, the elapsed time, the question and the
                    // button holding the right answer, and it is run with whether the tap was
                    // correct.
                    OnAnswerTrivialTask onAnswerTask = new OnAnswerTrivialTask(
                            getActivity(),
                            TrivialTextAudioAndTextFragment.this,
                            trivialUserAnswer,
                            quizExercise,
                            getViewCorrect(correctAnswer));
                    onAnswerTask.execute(Boolean.valueOf(userAnswer == correctAnswer));
                }
            }
        };

        buttonAnswerA.setOnClickListener(onClickListener);
        buttonAnswerB.setOnClickListener(onClickListener);
        buttonAnswerC.setOnClickListener(onClickListener);
        buttonAnswerD.setOnClickListener(onClickListener);
    }


    private void loadData() throws Exception {
        // The question comes from the fragment arguments; each question and answer text is stored
        // as bytes and decoded as UTF-8.
        quizExercise = getArguments().getParcelable(TransitionArguments.TRIVIAL_EXERCISE);
        textviewQuestion.setText(new String(quizExercise.encryptedQuestionText, "UTF-8"));
        buttonAnswerA.setText(new String(quizExercise.encryptedAnswer1Text, "UTF-8"));
        buttonAnswerB.setText(new String(quizExercise.encryptedAnswer2Text, "UTF-8"));
        buttonAnswerC.setText(new String(quizExercise.encryptedAnswer3Text, "UTF-8"));
        buttonAnswerD.setText(new String(quizExercise.encryptedAnswer4Text, "UTF-8"));


        // Each button's background level is set from whether its tag is the correct answer, before
        // any tap happens.
        configureButtonCorrectness(buttonAnswerA);
        configureButtonCorrectness(buttonAnswerB);
        configureButtonCorrectness(buttonAnswerC);
        configureButtonCorrectness(buttonAnswerD);

        buttonListenQuestion.setCommand(new Command() {
            @Override
            public void execute() {
                // Each tap starts a new thread so preparing the audio does not block the UI
                // thread; because listen is synchronized, overlapping taps run one after another.
                new Thread() {
                    @Override
                    public void run() {
                        listen(quizExercise.questionAudio,
                                buttonListenQuestion);
                    }
                }.start();
            }
        });


        // The next question is loaded in the background only when one remains, so question 3 of 10
        // submits a worker for question 4.
        if (quizExercise.sortIndex < quizExercise.countExercises) {
            Callable<Bundle> worker = new NextTrivialExerciseWorker(getActivity(), quizExercise.sortIndex + 1, quizExercise.countExercises);
            nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
        }
    }


    private void configureButtonCorrectness(Button button) {
        int value = (Integer) button.getTag();

        // Level 1 marks the correct button and level 0 the others; how each level looks depends on
        // the background drawable.
        if (value == quizExercise.correctAnswer) {
            button.getBackground().setLevel(1);
        } else {
            button.getBackground().setLevel(0);
        }
    }

    private View getViewCorrect(int correctAnswer) {
        // Checks the tags in order from A to D, so correctAnswer 3 returns button C; a value
        // matching none of A to C returns D.
        return (((Integer) buttonAnswerA.getTag()).intValue() == correctAnswer) ? buttonAnswerA :
                    (((Integer) buttonAnswerB.getTag()).intValue() == correctAnswer) ? buttonAnswerB :
                    (((Integer) buttonAnswerC.getTag()).intValue() == correctAnswer) ? buttonAnswerC : buttonAnswerD;
    }


    // Synchronized: each listen tap runs this on its own thread, and onPause releases the same
    // player.
    private synchronized void listen(final byte[] audioContent, final ButtonTextImage buttonListenAnswer) {
        // Null audio makes a tap do nothing.
        if (audioContent != null) {
            // The volume keys then adjust the music stream while this activity is shown.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // A reused player is stopped and reset so it can accept a new data source.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the button's selected state once playback ends.
                    buttonListenAnswer.setSelected(false);
                }
            });

            try {
                // The audio bytes are written to a cache file so the player can be given a file
                // descriptor. Once the data source is set, the stream is closed and the file
                // deleted.
                File tempMp3 = File.createTempFile("temp", "mp3", getActivity().getCacheDir());
                tempMp3.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(tempMp3);

                fos.write(audioContent);
                fos.close();
                FileInputStream fis = new FileInputStream(tempMp3);
                mediaPlayer.setDataSource(fis.getFD());
                fis.close();
                tempMp3.delete();

                mediaPlayer.setScreenOnWhilePlaying(true);
                // prepare runs synchronously, here on the listen thread rather than the UI thread.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // After an I/O failure the player is released and dropped, so the next call creates
                // a new one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


}
