package com.selvirix.pdc.fragment.game.trivial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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
import com.selvirix.pdc.db.entity.game.GameTypeEnum;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnTrivialExitListener;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.task.other.OnProgressBarListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;
import com.selvirix.pdc.worker.NextTrivialExerciseWorker;
import com.selvirix.pdc.worker.WorkersManager;

import java.util.concurrent.Future;

public class TrivialTextAndTextFragment  extends Fragment implements OnBackPressedDetectedListener, OnProgressBarListener, OnFinishTrivialExerciseListener, OnTrivialExitListener {
    private static final String TAG = "TrivialTextAndTextFragment";

    private View rootView;
    private ImageView imageviewClockAlarm;
    private Bitmap bitmapClockAlarm;
    private TextView textviewQuestion;
    private Button buttonAnswerA;
    private Button buttonAnswerB;
    private Button buttonAnswerC;
    private Button buttonAnswerD;
	protected ProgressBar progressBar;
    private TextView textviewTitle;
    private TextView textviewTitleCategory;

	protected TrivialQuestion trivialExercise;
	protected TrivialProgressBarTask progressBarTask = null;
	private TrivialAlarmTask alarmTask = null;

    protected OnTrivialEventListener onTrivialEventListener;
	protected Future<Bundle> nextQuizExerciseFuture;
    protected boolean alreadyAnswered = false;

    private boolean onBackEnabled = true;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before loadData fills them, and loadData must run before the action
        // bar and progress bar because both read trivialExercise. loadData catches its own
        // exceptions, so a failure there lets the later steps run with whatever state it left.
        rootView = inflater.inflate(R.layout.fragment_quiz_ex_text_and_text, container, false);

       try {
           initializeComponents();
           loadData();
           createActionBar();
           initializeProgressBar();

           onBackEnabled = true;
       } catch (Exception e) {
            sendError("Exception in onCreateView");
           Logging.errorOnCreateView(TAG);
       }

        return rootView;
   }

    // Interfaz del padre
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the activity does not implement OnTrivialEventListener, the cast error is swallowed
        // and onTrivialEventListener stays null.
        if (context instanceof Activity) {
            Activity activity;
            try {
                activity = (Activity) context;
                onTrivialEventListener = (OnTrivialEventListener) activity;
            } catch (ClassCastException e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Activa el uso del botón BACK
    @Override
    public void onBackPressedDetected() {
        if (onBackEnabled) {
            DialogUtil.showDialogTrivialExit(getActivity(), this);
        }
    }


    /**
     * Timeout path: the timer UI gives way to the clock, and the alarm task started here is the
     * one that the answer handler and exit handler cancel.
     */
    @Override
    public void onProgressStatusReachesMax() {
        // Ocultar quiz progress bar
        progressBar.setVisibility(View.GONE);
        // Mostrar reloj de pared
        imageviewClockAlarm.setVisibility(View.VISIBLE);
        textviewTitle.setVisibility(View.GONE);
        textviewTitleCategory.setVisibility(View.GONE);
        // Iniciar alarma
        alarmTask = new TrivialAlarmTask(getActivity(), this, trivialExercise);
        alarmTask.execute();
    }

    /**
     * Called once the answer or the alarm has been handled. Uses the same "not the last exercise"
     * test as loadData, so the future is non-null on that branch. get() blocks the calling thread
     * until the prefetch worker finishes; on any failure the game is left as on exit, unless the
     * future was cancelled, as the exit has then already been sent.
     */
    @Override
    public void onFinishTrivialExercise() {
        try {
            // The game type is copied into the next exercise's extras so the following fragment
            // keeps the same mode.
            int gameType = getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);

            // Comprobar si es el último ejercicio
            if (trivialExercise.sortIndex < trivialExercise.countExercises) {
                Bundle extras = nextQuizExerciseFuture.get();
                extras.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, gameType);
                onTrivialEventListener.onNextTrivialQuestion(extras);
            } else {
                onTrivialEventListener.onFinishTrivialCorrectly(gameType);
            }
        } catch (Exception e) {
            // Algún error: sin la pregunta siguiente se sale del juego
            if (nextQuizExerciseFuture == null || !nextQuizExerciseFuture.isCancelled()) {
                onTrivialEventListener.onInterruptAndExitTrivial();
            }
        }
    }

    @Override
    public void onTrivialExitListener() {
        try {
            // Cancelar el WORKER (no existe en el último ejercicio)
            if (nextQuizExerciseFuture != null) {
                nextQuizExerciseFuture.cancel(true);
            }
            // Cancelar progress bar (no existe si falló la preparación de la pantalla)
            if (progressBarTask != null) {
                progressBarTask.cancel(true);
            }
            // Cancelar alarma si fuera el caso
            if (alarmTask != null) {
                alarmTask.cancel(true);
            }
            // Notificar a la actividad para que finalice el juego
            onTrivialEventListener.onInterruptAndExitTrivial();
        } catch (Exception e) {
            // Algún error
        }
    }

    private void sendError(final String msgToSend) {
        // The report is sent from a background thread, not the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Sender.send(ErrorClient.getErrorClient(
                    ErrorClientTypeEnum.ERROR.getId(), TAG,
                    msgToSend), NetProtocolCtes.CODE_ERROR_IN_CLIENT);
                return null;
            }
        }.execute();
    }

	private void createActionBar() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();

		// Obtener título
		String textActionBar = resources.getString(R.string.actionbar_title_game_trivial_question) + " "
		        + trivialExercise.sortIndex + " de " + trivialExercise.countExercises;
        // Obtener tipo de juego
        int gameType = getArguments().getInt(TransitionArguments.GAME_TRIVIAL_TYPE);

        // The review game type adds a suffix here and a different text colour below. Other game
        // types keep the defaults.
        if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
            textActionBar += " (Repaso)";
        }

		ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[] {textActionBar};

        // Cambiar el color si es para repaso
        if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
            actionBarData.textColorResId = R.color.text_trivial_review;
        }

		actionBarData.layoutResId = R.layout.actionbar_custom_t1_game;

		new ActionBarT1(activity, actionBarData, true);
	}

	private void initializeProgressBar() {
        Typeface boldFont = LayoutUtil.getBoldFont(getActivity());
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar_quiz);
        textviewTitle = (TextView)rootView.findViewById(R.id.textview_title);
        textviewTitle.setTypeface(boldFont);
        textviewTitle.setText(trivialExercise.questionTitle);
        textviewTitleCategory = (TextView)rootView.findViewById(R.id.textview_title_category);

        // The category colour is parsed only when a category is shown. Color.parseColor throws on
        // a malformed string.
        if (trivialExercise.questionTitleCategory != null && !trivialExercise.questionTitleCategory.isEmpty()) {
            textviewTitleCategory.setTypeface(boldFont);
            textviewTitleCategory.setText(trivialExercise.questionTitleCategory);

            // Cambiar color
            textviewTitleCategory.setTextColor(Color.parseColor(trivialExercise.colorTitle));
        } else {
            // Ocultar control
            textviewTitleCategory.setVisibility(View.GONE);
        }

        progressBar.setProgressDrawable(createDrawable(getActivity()));
		// For example, 20 seconds gives 20000 ms, the task's upper bound for the bar.
		int maxAnswerTimeInMillis = trivialExercise.maxAnswerTimeInSeconds * 1000;
    	progressBarTask = new TrivialProgressBarTask();
    	progressBarTask.setOnProgressBarListener(this);
    	// Parámetros de la tarea asíncrona: la barra de progreso
    	// y el tiempo máximo del ejercicio en milisegundos
    	progressBarTask.setParams(progressBar, maxAnswerTimeInMillis);
    	progressBarTask.execute();  // Start the progress bar
    }

	/**
	 * Layer 0 is the full-width background. Layer 1 is clipped from the left, so the ProgressBar
	 * reveals it in proportion to progress. colorTitle is parsed here on every call, whether or
	 * not a category is shown.
	 */
	private Drawable createDrawable(Context context) {
        // BACKGROUND
        ShapeDrawable backgroundDrawable = new ShapeDrawable();
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        backgroundDrawable.getPaint().setColor(Color.parseColor(trivialExercise.colorTitle));

        // PROGRESS BAR STATUS
        ShapeDrawable progressShapeDrawable = new ShapeDrawable();
        progressShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        progressShapeDrawable.getPaint().setColor(Color.parseColor(trivialExercise.colorProgressTitle));
        ClipDrawable progressDrawable = new ClipDrawable(progressShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] drawArray = new Drawable[2];
        drawArray[0] = backgroundDrawable;
        drawArray[1] = progressDrawable;

        return new LayerDrawable(drawArray);
	}

    private void initializeComponents() throws Exception {
        Typeface regularFont = LayoutUtil.getRegularFont(getActivity());

        // Reloj de alarma
        imageviewClockAlarm = (ImageView) rootView.findViewById(R.id.quiz_ex_clock_alarm);
        bitmapClockAlarm = AssetSmallBitmapMemoryCache.getBitmapSquare(getActivity(), R.dimen.asset_dim_clock_alarm_quiz, R.string.asset_clock);
        imageviewClockAlarm.setImageBitmap(bitmapClockAlarm);

        //Referencias de la interfaz gráfica
        textviewQuestion = (TextView)rootView.findViewById(R.id.textview_quiz_question);
        textviewQuestion.setTypeface(regularFont);
        buttonAnswerA = (Button)rootView.findViewById(R.id.button_quiz_answer_a);
        buttonAnswerB = (Button)rootView.findViewById(R.id.button_quiz_answer_b);
        buttonAnswerC = (Button)rootView.findViewById(R.id.button_quiz_answer_c);
        buttonAnswerD = (Button)rootView.findViewById(R.id.button_quiz_answer_d);

        buttonAnswerA.setTypeface(regularFont);
        buttonAnswerB.setTypeface(regularFont);
        buttonAnswerC.setTypeface(regularFont);
        buttonAnswerD.setTypeface(regularFont);

        // Cada botón tiene un Tag que contiene el número de su respuesta
        buttonAnswerA.setTag(1);
        buttonAnswerB.setTag(2);
        buttonAnswerC.setTag(3);
        buttonAnswerD.setTag(4);

        // Un único manejador de eventos para todos los botones
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // La primera vez que se pulsa una respuesta
                if (!alreadyAnswered) {
                    // IMPORTANTE
                    // Dejar pasar sólo la primera respuesta

                    // El usuario ya contestó y no podrá hacerlo más hasta el siguiente ejercicio
                    alreadyAnswered = true;
                    // The flag is set on the UI thread before the worker thread starts, so a
                    // second tap on any button is ignored. Nothing here resets it, so it stays
                    // true for this fragment instance.
                    v.setSelected(true);

                    final int userAnswer = (Integer) v.getTag();

                    new Thread() {
                        @Override
                        public void run() {
                            if (alarmTask != null) {
                                alarmTask.cancel(true);
                            }

                            // Obtener el progreso de la barra de tiempo (progressBarTask).
                            // El tiempo de respuesta del usuario no puede superar el tiempo máximo de la pregunta
                            final int maxAnswerTimeInMillis = trivialExercise.maxAnswerTimeInSeconds * 1000;

                            // Falls back to the full time when there is no progress task.
                            int answerTimeInMillis = maxAnswerTimeInMillis;

                            if (progressBarTask != null) {
                                // Progress is read before the task is cancelled so it reflects the
                                // moment of the tap. The value is on the millisecond scale of
                                // maxAnswerTimeInMillis and is capped at it.
                                answerTimeInMillis = progressBarTask.getProgressStatus();

                                if (answerTimeInMillis > maxAnswerTimeInMillis) {
                                    answerTimeInMillis = maxAnswerTimeInMillis;
                                }

                                // Cancelar el hilo de ejecución
                                progressBarTask.cancel(true);
                            }

                            // Obtener identificador de respuesta correcta
                            final int correctAnswer = trivialExercise.correctAnswer;
                            // Datos del usuario
                            TrivialUserAnswer quizUserAnswer = new TrivialUserAnswer(userAnswer, answerTimeInMillis);
                            // Lanzar tarea asíncrona que procesa la respuesta del usuario
                            OnAnswerTrivialTask onAnswerTask = new OnAnswerTrivialTask(getActivity(), TrivialTextAndTextFragment.this, quizUserAnswer, trivialExercise, getViewCorrect(correctAnswer));

                            // Desactivar el botón BACK
                            onBackEnabled = false;

                            // The back button is disabled before the answer is processed, so the
                            // exit dialog cannot open while the result is being shown.
                            onAnswerTask.execute(userAnswer == correctAnswer);
                        }
                    }.start();
                }
            }
        };

        buttonAnswerA.setOnClickListener(onClickListener);
        buttonAnswerB.setOnClickListener(onClickListener);
        buttonAnswerC.setOnClickListener(onClickListener);
        buttonAnswerD.setOnClickListener(onClickListener);
    }

    private void loadData() throws Exception {
        try {
            // Modelo de datos del ejercicio (pregunta del trivial)
            trivialExercise = getArguments().getParcelable(TransitionArguments.TRIVIAL_EXERCISE);

            // Arreglar 'nnn'
            String fixed = new String(trivialExercise.encryptedQuestionText, "UTF-8");

            // Each piece gets a trailing newline, the last one included. For example, "OnennnTwo"
            // becomes "One\nTwo\n". String.split drops trailing empty pieces.
            String[] arrayQuestion = fixed.split("nnn");
            StringBuilder builder = new StringBuilder();

            for (String s : arrayQuestion) {
                builder.append(s);
                builder.append("\n");
            }

            textviewQuestion.setText(builder.toString());

            // The answer bytes are decoded as UTF-8 with no other transformation.
            buttonAnswerA.setText(new String(trivialExercise.encryptedAnswer1Text, "utf-8"));
            buttonAnswerB.setText(new String(trivialExercise.encryptedAnswer2Text, "utf-8"));
            buttonAnswerC.setText(new String(trivialExercise.encryptedAnswer3Text, "utf-8"));
            buttonAnswerD.setText(new String(trivialExercise.encryptedAnswer4Text, "utf-8"));

            // Cambiar color de los botones (respuestas) según correspondan: incorrectas (Level 0) o correctas (Level 1)
            configureButtonCorrectness(buttonAnswerA);
            configureButtonCorrectness(buttonAnswerB);
            configureButtonCorrectness(buttonAnswerC);
            configureButtonCorrectness(buttonAnswerD);

            // Lanza en segundo plano (pre-runs) la recuperación de la pregunta siguiente, si no es el último ejercicio
            if (trivialExercise.sortIndex < trivialExercise.countExercises) {
                NextTrivialExerciseWorker nextExerciseWorker = new NextTrivialExerciseWorker(getActivity(), trivialExercise.sortIndex + 1, trivialExercise.countExercises);
                nextQuizExerciseFuture = WorkersManager.getExecutor().submit(nextExerciseWorker);   // Lanza el thread de ejecución
            }
        } catch (Exception e) {
            sendError("Exception loading data");
        }
    }

    // Configurar el fondo del botón indicando su correctitud o no (según el level)
	private void configureButtonCorrectness(final Button button) {
		// Uses the answer number stored as the button's tag, not the view id.
		int buttonId = (Integer)button.getTag();

		if (buttonId == trivialExercise.correctAnswer) {
		    button.getBackground().setLevel(1); // Correct answer
		} else {
		    button.getBackground().setLevel(0); // Incorrect answer
		}
	}

	// Retorna la vista-botón con la respuesta correcta
    private View getViewCorrect(final int correctAnswer) {
    	// Any correctAnswer other than 1, 2 or 3 returns button D, including out-of-range values.
    	return (((Integer)buttonAnswerA.getTag()) == correctAnswer) ? buttonAnswerA :
            (((Integer)buttonAnswerB.getTag()) == correctAnswer) ? buttonAnswerB :
                (((Integer)buttonAnswerC.getTag()) == correctAnswer) ? buttonAnswerC :
                    buttonAnswerD;
    }
}
