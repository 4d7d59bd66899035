/*
 * Plays the clock alarm on a background thread for a fixed 2800 ms when a trivial question runs
 * out of time. Back on the UI thread, it records the unanswered question in the cached trivial
 * result and notifies the finish listener. Cancelling the task skips both the score update and the
 * notification.
 */
package com.selvirix.pdc.fragment.game.trivial;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.entity.TrivialQuestion;

/**
 * Play the alarm if time has run out for correctly guessing trivial exercise.
 *
 */
public class TrivialAlarmTask extends AsyncTask<Void, Void, Void> {
	
	private TrivialQuestion quizExercise;
	private Context context;

	private OnFinishTrivialExerciseListener listener;
	
	public TrivialAlarmTask(Context ctx, OnFinishTrivialExerciseListener finishListener,
			TrivialQuestion exercise) {		
		quizExercise = exercise;
		
		context = ctx;
		listener = finishListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HolderSounds.playClockAlarm(context);
		
		try {
			Thread.sleep(2800); //alarm duration in milliseconds
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			
		} finally {
			// Stopping the alarm in finally ends the sound even if the sleep is interrupted.
			HolderSounds.stopClockAlarm();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (!isCancelled()) {
			//update result cache
			TrivialResultCache.getTrivialResultCached().trivialResult.updateScoreAndCountersWhenNoAnswer(quizExercise);
			
			listener.onFinishTrivialExercise();
		}
	}
}
