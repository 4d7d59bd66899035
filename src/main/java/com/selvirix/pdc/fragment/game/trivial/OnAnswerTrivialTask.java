package com.selvirix.pdc.fragment.game.trivial;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.entity.TrivialQuestion;

/**
 * Used when user gives an answer in the trivial.
 * 
 *
 */
public class OnAnswerTrivialTask extends AsyncTask<Boolean, Void, Void> {
	
	/**
	 * A correct answer holds the task for 1400 ms. A wrong one takes 350 ms of sound plus 2000 ms
	 * of display, so 2350 ms in total.
	 */
	private static final int DURATION_ANSWER_CORRECT_SOUND = 1400;
	
	//incorrect answer sound duration, 350 ms	
	private static final int DURATION_ANSWER_INCORRECT_SOUND = 350;
	
	//extra time added 
	private static final int DURATION_ANSWER_INCORRECT_AFTER_SOUND = 2000;
	
	private Context context;
	private OnFinishTrivialExerciseListener listener;

	private View viewCorrect;

	private TrivialUserAnswer quizUserAnswer;
	private TrivialQuestion trivialExercise;

	public OnAnswerTrivialTask(Context ctx, OnFinishTrivialExerciseListener finishListener, TrivialUserAnswer answer,
			TrivialQuestion exercise, View correctAnswerView) {
		context = ctx;
		quizUserAnswer = answer;
		trivialExercise = exercise;

		listener = finishListener;
		viewCorrect = correctAnswerView;
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		// The task must be executed with one Boolean argument.
		boolean answerIsCorrect = params[0];

		if (answerIsCorrect) {
			HolderSounds.playAnswerCorrect(context);

			try {
				Thread.sleep(DURATION_ANSWER_CORRECT_SOUND);

			} catch (InterruptedException e) {
			} finally {
				// Stopping in finally silences the sound even if the sleep is interrupted.
				HolderSounds.stopAnswerCorrect();
			}

		} else {
			// make the incorrect answer sound play fully, otherwise it is cut
			HolderSounds.playAnswerIncorrect(context);

			try {
				Thread.sleep(DURATION_ANSWER_INCORRECT_SOUND);

			} catch (InterruptedException e) {
				// Keeps the interrupt, so a cancelled task skips the extra time below.
				Thread.currentThread().interrupt();
			} finally {
				HolderSounds.stopAnswerIncorrect();

				//change image
				publishProgress();

				//give the user an extra amount of time to see what was the correct answer
				try {
					Thread.sleep(DURATION_ANSWER_INCORRECT_AFTER_SOUND);

				} catch (Exception e) {
				}
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		//switch the background drawable to level 2
		viewCorrect.getBackground().setLevel(2);

		viewCorrect.setSelected(true);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The score changes and the listener is told only for a task that was not cancelled.
		if (!isCancelled()) {
			//update result cache
			TrivialResultCache.getTrivialResultCached().trivialResult.updateScoreAndCountersWhenAnswer(
					quizUserAnswer.userAnswer,
					quizUserAnswer.answerTimeInMillis,
					trivialExercise);

			listener.onFinishTrivialExercise();
		}
	}
}
