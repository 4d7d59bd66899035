/*
 * Shows one timed trivia question with its text, four buttons that play each answer's audio and
 * four lettered answer buttons, then reports the outcome to the host activity. onCreateView builds
 * the views and reads the question from the arguments. When more questions remain, it submits a
 * background worker that prefetches the next one, and it starts a timer task; when that timer
 * reaches its max, an alarm task is started. A click on an answer cancels the timers, measures the
 * answer time and starts an answer task; onFinishTrivialExercise then forwards either the
 * prefetched bundle or the end of the game. A back press leads through an exit dialog to
 * onTrivialExitListener, which cancels all background work before telling the activity.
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
import android.util.TypedValue;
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

public class TrivialTextAndAudiosFragment extends Fragment implements OnProgressBarListener,
        OnBackPressedDetectedListener, OnFinishTrivialExerciseListener,
        OnTrivialExitListener {

    private static final String TAG = "QuizTextAndAudiosFragment";
    private View rootView;
    /**
     * Set in loadData from the fragment arguments and read by every later step, which is why
     * loadData must run before createActionBar and initializeProgressBar.
     */
    protected TrivialQuestion quizExercise;
    private TextView textviewQuestion;
    private ButtonTextImage buttonListenAnswerA;
    private ButtonTextImage buttonListenAnswerB;
    private ButtonTextImage buttonListenAnswerC;
    private ButtonTextImage buttonListenAnswerD;
    private Button buttonAnswerA;
    private Button buttonAnswerB;
    private Button buttonAnswerC;
    private Button buttonAnswerD;
    protected ProgressBar progressBar;
    /**
     * Null until initializeProgressBar runs; its progress status is read as the elapsed answer
     * time in milliseconds.
     */
    protected TrivialProgressBarTask progressBarTask = null;
    /**
     * Created only when the timer reaches its max, so null means time has not yet run out.
     */
    private TrivialAlarmTask alarmTask = null;
    /**
     * Guards the answer buttons so that only the first click on any of the four is handled.
     */
    protected boolean alreadyAnswered = false;
    /**
     * Shared by the listen threads and onPause and guarded by the fragment's monitor. It is null
     * before the first listen, after onPause and after an IO failure.
     */
    private MediaPlayer mediaPlayer;
    private ImageView imageviewClockAlarm;
    private Bitmap bitmapClockAlarm;
    /**
     * Stays null on the last question, when sortIndex is not below countExercises; otherwise it
     * holds the Bundle for the next question.
     */
    private Future<Bundle> nextQuizExerciseFuture;
    /**
     * Assigned in onAttach and stays null when the host activity does not implement the interface.
     */
    protected OnTrivialEventListener onTrivialEventListener;

    // ************************************************************************
    // OnCreateView
    // ************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz_ex_text_and_audios, container, false);

        // The order matters: initializeComponents finds the views that loadData fills, and
        // loadData sets quizExercise, which the action bar and timer need. If a step throws, the
        // steps after it are skipped, the error is logged and the inflated view is still returned.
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

        // The container activity is used as event listener if it implements
        // the callback interface; otherwise the listener stays unset
        if (context instanceof Activity){
            try {
                Activity activity=(Activity) context;
                onTrivialEventListener = (OnTrivialEventListener) activity;
            } catch (ClassCastException e) {
            }
        }

    }

	/* ************************************************************************
     * Interface Events
	 * ************************************************************************ */

    //**
    // implementation abstract method Interface OnBackPressedDetectedListener
    //**
    @Override
    public void onBackPressedDetected() {
        // The fragment is given to the dialog as its OnTrivialExitListener, so
        // onTrivialExitListener below is the exit path.
        DialogUtil.showDialogTrivialExit(getActivity(), this);
    }

    //**
    // implementation abstract method Interface OnTrivialExitListener
    //**
    @Override
    public void onTrivialExitListener() {
        try{
            // there is no next exercise future on the last question
            if (nextQuizExerciseFuture != null) {
                // Passing true interrupts the prefetch worker if it is running. A later get on
                // this future then throws, which onFinishTrivialExercise tells apart through
                // isCancelled.
                nextQuizExerciseFuture.cancel(true);
            }
            if (progressBarTask != null) {
                progressBarTask.cancel(true);
            }
            // Stops the alarm if time ran out, so it does not finish the question after the exit.
            if (alarmTask != null) {
                alarmTask.cancel(true);
            }
            // Any exception here, including one from a missing listener, is swallowed, so the exit
            // ends without further action.
            onTrivialEventListener.onInterruptAndExitTrivial();
        }catch (Exception e){

        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Releasing on pause stops playback and frees the player. The next listen call creates a
        // new one. The lock keeps this from releasing the player while listen uses it.
        synchronized (this) {
            if (mediaPlayer!=null){
                mediaPlayer.release();
                mediaPlayer=null;
            }
        }
    }

    //**
    // implementation abstract method OnProgressBarListener
    //**
    @Override
    public void onProgressStatusReachesMax() {
        // Time is up: the bar is swapped for the clock image, and the alarm task gets the fragment
        // as its listener and the current question.
        progressBar.setVisibility(View.GONE);
        imageviewClockAlarm.setVisibility(View.VISIBLE);
        alarmTask = new TrivialAlarmTask(getActivity(), this, quizExercise);
        alarmTask.execute();
    }

    //**
    // implementation abstract method OnFinishTrivialExerciseListener
    //**
    @Override
    public void onFinishTrivialExercise() {
        try {

            // The game type is copied from this fragment's arguments so that it is passed on to
            // the next question or to the end-of-game callback.
            int gameType=getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);

            // With sortIndex 3 of 10 the prefetched bundle for question 4 is sent on. With
            // sortIndex 10 of 10 no prefetch was started and the game is reported as finished.
            if (quizExercise.sortIndex<quizExercise.countExercises){
                Bundle bundle;
                // get blocks until the worker finishes. It throws CancellationException if the
                // exit cancelled the future and ExecutionException if the worker failed; the catch
                // below handles both.
                bundle=nextQuizExerciseFuture.get();
                bundle.putInt(TransitionArguments.GAME_TRIVIAL_TYPE,gameType);
                onTrivialEventListener.onNextTrivialQuestion(bundle);
            }else{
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

    /* ************************************************************************
     * Action Bar
	 * ************************************************************************ */

    private void createActionBar() throws Exception{
        // The cast expects an AppCompatActivity host; a ClassCastException propagates to the catch
        // in onCreateView.
        AppCompatActivity activity= (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();
        ActionBarData actionBarData = new ActionBarData();

        // With sortIndex 3 of 10 the title reads "<title> 3 de 10".
        String actionBarTitle =  resources.getString(R.string.actionbar_title_game_trivial_question)
                + " " + quizExercise.sortIndex + " de " + quizExercise.countExercises;

        actionBarData.texts = new String[] { actionBarTitle };
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;

        // The ActionBarT1 instance is not kept; only its construction with this data is used.
        new ActionBarT1(activity, actionBarData, true);
    }

    /* ************************************************************************
     * Progress Bar
	 * ************************************************************************ */

    private void initializeProgressBar(){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_quiz);
        // With maxAnswerTimeInSeconds 20 the max is 20000, so progress runs in milliseconds, the
        // same unit the click handler reads back as answer time.
        int maxProgress = quizExercise.maxAnswerTimeInSeconds * 1000;
        progressBarTask = new TrivialProgressBarTask();
        // The listener is set before execute so that reaching the max calls
        // onProgressStatusReachesMax.
        progressBarTask.setOnProgressBarListener(this);
        progressBarTask.setParams(progressBar, maxProgress);
        progressBarTask.execute();
    }

	/* ************************************************************************
	 * Components
	 * ************************************************************************ */

    private void initializeComponents() throws Exception {
        Typeface regularFont = LayoutUtil.getRegularFont(getActivity());
        imageviewClockAlarm = (ImageView) rootView.findViewById(R.id.quiz_ex_clock_alarm);
        // The clock image comes from the asset bitmap cache, sized by the dimension resource, and
        // stays hidden until time runs out.
        bitmapClockAlarm = AssetSmallBitmapMemoryCache.getBitmapSquare(getActivity(), R.dimen.asset_dim_clock_alarm_quiz, R.string.asset_clock);
        imageviewClockAlarm.setImageBitmap(bitmapClockAlarm);


        textviewQuestion = (TextView) rootView.findViewById(R.id.textview_quiz_question);
        textviewQuestion.setTypeface(regularFont);

        // configurar buttons

        ButtonTextImageData buttonNormalData;

        // A
        buttonNormalData = new ButtonTextImageData();
        buttonNormalData.resId = R.id.button_quiz_listen_answer_a;
        buttonNormalData.textStringResId = R.string.quiz_ex_button_listen_a;
        // Only the first of the four image slots holds the speaker image; the other three are
        // empty.
        buttonNormalData.bitmapCompoundsData = new BitmapAssetData[] {
                new BitmapAssetData(R.dimen.asset_dim_speaker_quiz, R.string.asset_speaker_white)
                , null
                , null
                , null
        };
        // The same setup is repeated for B, C and D, changing only the view id and the label
        // string.
        buttonNormalData.isFontBold=false;
        buttonListenAnswerA = new ButtonTextImage(rootView, buttonNormalData,true);

        // B
        buttonNormalData = new ButtonTextImageData();
        buttonNormalData.resId = R.id.button_quiz_listen_answer_b;
        buttonNormalData.textStringResId = R.string.quiz_ex_button_listen_b;
        buttonNormalData.bitmapCompoundsData = new BitmapAssetData[] {
                new BitmapAssetData(R.dimen.asset_dim_speaker_quiz, R.string.asset_speaker_white)
                , null
                , null
                , null
        };
        buttonNormalData.isFontBold=false;
        buttonListenAnswerB = new ButtonTextImage(rootView, buttonNormalData,true);

        // C
        buttonNormalData = new ButtonTextImageData();
        buttonNormalData.resId = R.id.button_quiz_listen_answer_c;
        buttonNormalData.textStringResId = R.string.quiz_ex_button_listen_c;
        buttonNormalData.bitmapCompoundsData = new BitmapAssetData[] {
                new BitmapAssetData(R.dimen.asset_dim_speaker_quiz, R.string.asset_speaker_white)
                , null
                , null
                , null
        };
        buttonNormalData.isFontBold=false;
        buttonListenAnswerC = new ButtonTextImage(rootView, buttonNormalData,true);

        // D
        buttonNormalData = new ButtonTextImageData();
        buttonNormalData.resId = R.id.button_quiz_listen_answer_d;
        buttonNormalData.textStringResId = R.string.quiz_ex_button_listen_d;
        buttonNormalData.bitmapCompoundsData = new BitmapAssetData[] {
                new BitmapAssetData(R.dimen.asset_dim_speaker_quiz, R.string.asset_speaker_white)
                , null
                , null
                , null
        };
        buttonNormalData.isFontBold=false;
        buttonListenAnswerD = new ButtonTextImage(rootView, buttonNormalData,true);

        // buttons answers

        buttonAnswerA = (Button) rootView.findViewById(R.id.button_quiz_answer_a);
        buttonAnswerB = (Button) rootView.findViewById(R.id.button_quiz_answer_b);
        buttonAnswerC = (Button) rootView.findViewById(R.id.button_quiz_answer_c);
        buttonAnswerD = (Button) rootView.findViewById(R.id.button_quiz_answer_d);

        buttonAnswerA.setTypeface(regularFont);
        buttonAnswerB.setTypeface(regularFont);
        buttonAnswerC.setTypeface(regularFont);
        buttonAnswerD.setTypeface(regularFont);

        // En el tag almaceno el numero de la respuesta
        buttonAnswerA.setTag(1);
        buttonAnswerB.setTag(2);
        buttonAnswerC.setTag(3);
        buttonAnswerD.setTag(4);

        buttonAnswerA.setText(R.string.quiz_ex_button_answer_a);
        buttonAnswerB.setText(R.string.quiz_ex_button_answer_b);
        buttonAnswerC.setText(R.string.quiz_ex_button_answer_c);
        buttonAnswerD.setText(R.string.quiz_ex_button_answer_d);

        // getDimension returns pixels, so the sizes below are set with COMPLEX_UNIT_PX; the
        // default sp unit would scale the value a second time.
        float textSizeInPx = getResources().getDimension( R.dimen.size_text_button_quiz_answer_short_only_letter);

        buttonAnswerA.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeInPx);
        buttonAnswerB.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeInPx);
        buttonAnswerC.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeInPx);
        buttonAnswerD.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeInPx);

        View.OnClickListener onClickButtonAnswerListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is checked and set in onClick before any thread starts, so a second tap
                // on any answer button does nothing.
                if (alreadyAnswered==false) {
                    alreadyAnswered=true;

                    v.setSelected(true);
                    // The tag is read here on the click thread, and the final copy is captured by
                    // the worker thread below.
                    final int userAnswer = (Integer) v.getTag();
                    new Thread() {
                        @Override
                        public void run() {

                            // An answer given after time ran out stops the alarm task that was
                            // started at the max.
                            if (alarmTask != null) {
                                alarmTask.cancel(true);
                            }

                            int answerTime;
                            int maxAnswerTime = quizExercise.maxAnswerTimeInSeconds*1000;

                            // The elapsed time is capped at the max: with a max of 20000 and a
                            // status of 20350, answerTime is 20000. If the timer never started,
                            // the full time is recorded.
                            if (progressBarTask != null) {
                                answerTime = progressBarTask.getProgressStatus();
                                answerTime = answerTime > maxAnswerTime ? maxAnswerTime:answerTime;
                                progressBarTask.cancel(true);
                            } else {
                                answerTime = maxAnswerTime;
                            }

                            final int correctAnswer=quizExercise.correctAnswer;

                            TrivialUserAnswer quizUserAnswer = new TrivialUserAnswer(userAnswer, answerTime);

                            // The answer task gets the fragment as its listener, the recorded
                            // answer, the question and the correct button, found by
                            // getViewCorrect.
                            OnAnswerTrivialTask onAnswerTask = new OnAnswerTrivialTask(getActivity(),
                                    TrivialTextAndAudiosFragment.this,
                                    quizUserAnswer,
                                    quizExercise,
                                    getViewCorrect(correctAnswer));
                            // The argument says whether the answer was right; for example, tapping
                            // B (2) when correctAnswer is 2 passes true.
                            onAnswerTask.execute(userAnswer==correctAnswer);
                        }
                    }.start();
                }
            }
        };

        buttonAnswerA.setOnClickListener(onClickButtonAnswerListener);
        buttonAnswerB.setOnClickListener(onClickButtonAnswerListener);
        buttonAnswerC.setOnClickListener(onClickButtonAnswerListener);
        buttonAnswerD.setOnClickListener(onClickButtonAnswerListener);
    }

    private void loadData() throws Exception {

        // A missing parcelable leaves quizExercise null, so the next line throws and the catch in
        // onCreateView logs it.
        quizExercise = getArguments().getParcelable(TransitionArguments.TRIVIAL_EXERCISE);

        // The question bytes are turned into display text by decoding them as UTF-8.
        textviewQuestion.setText(new String(quizExercise.encryptedQuestionText, "UTF-8"));

        // The prefetch runs on the shared executor while the player answers. It is given the next
        // sortIndex and the total, and its Bundle is collected in onFinishTrivialExercise.
        if (quizExercise.sortIndex<quizExercise.countExercises) {
            // iniciar hilo para obtener los datos del siguiente ejercicio,
            // en background mientras se resuelve el ejercicio actual
            Callable<Bundle> worker = new NextTrivialExerciseWorker(getActivity(), quizExercise.sortIndex+1, quizExercise.countExercises);
            nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
        }

        // Each listen button plays its own answer's audio on a new thread. Because listen is
        // synchronized, a second tap waits for the first call to return and then stops and resets
        // the same player.
        buttonListenAnswerA.setCommand(new Command() {
            @Override
            public void execute() {
                new Thread() {
                    @Override
                    public void run() {
                        listen(quizExercise.answer1Audio, buttonListenAnswerA);
                    }
                }.start();
            }
        });

        buttonListenAnswerB.setCommand(new Command() {
            @Override
            public void execute() {
                new Thread() {
                    @Override
                    public void run() {
                        listen(quizExercise.answer2Audio, buttonListenAnswerB);
                    }
                }.start();
            }
        });

        buttonListenAnswerC.setCommand(new Command() {
            @Override
            public void execute() {
                new Thread() {
                    @Override
                    public void run() {
                        listen(quizExercise.answer3Audio, buttonListenAnswerC);
                    }
                }.start();
            }
        });

        buttonListenAnswerD.setCommand(new Command() {
            @Override
            public void execute() {
                new Thread() {
                    @Override
                    public void run() {
                        listen(quizExercise.answer4Audio, buttonListenAnswerD);
                    }
                }.start();
            }
        });

        // Each answer button's background gets level 1 if it holds the correct answer and level 0
        // otherwise, using the tags set in initializeComponents.
        configureButtonCorrectness(buttonAnswerA);
        configureButtonCorrectness(buttonAnswerB);
        configureButtonCorrectness(buttonAnswerC);
        configureButtonCorrectness(buttonAnswerD);
    }

    private void configureButtonCorrectness(Button button){
        int value=(int)button.getTag();
        if (value==quizExercise.correctAnswer){
            button.getBackground().setLevel(1);
        }else{
            button.getBackground().setLevel(0);
        }
    }

    private View getViewCorrect(int correctAnswer){
        // Buttons A, B and C are matched in turn and D is the fallback. A correctAnswer of 4, or
        // any value other than 1 to 3, gives button D.
        return ((int)buttonAnswerA.getTag()==correctAnswer) ? buttonAnswerA :
                    (int)buttonAnswerB.getTag()==correctAnswer ? buttonAnswerB :
                        ((int)buttonAnswerC.getTag()==correctAnswer ? buttonAnswerC : buttonAnswerD);
    }
    /**
     * Listen mp3 file. Synchronized, as each listen button runs it on its own thread and onPause
     * releases the same player.
     * @param audioContent mp3 bytes to play
     * @param buttonListenAnswer button deselected when playback completes
     */
    private synchronized void listen(byte[] audioContent, final ButtonTextImage buttonListenAnswer ) {
        // Null audio content leaves the player untouched and plays nothing.
        if (audioContent!=null){
            // While this activity is shown, the volume keys adjust the music stream that the
            // player uses.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // A new player is created after onPause or an IO failure has cleared the field. An
            // existing one is stopped and reset to the idle state so a new data source can be set.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            // The completion listener is replaced on every call, so the button deselected is the
            // one that started the latest playback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    buttonListenAnswer.setSelected(false);
                }
            });
            try {
                // The bytes are written to a temporary file in the cache directory so MediaPlayer
                // can read them through a file descriptor. Once the data source is set, the stream
                // is closed and the file deleted; deleteOnExit only covers a failure before that.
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
                // prepare is synchronous and blocks the listen thread, not the UI thread, until
                // the audio is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (IOException ex) {
                // After an IO failure the player is released and dropped, so the next call builds a
                // fresh one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

}
