package com.selvirix.pdc.fragment.game.trivial;

/**
 * Listener notified once a trivial exercise task has finished.
 *
 */
public interface OnFinishTrivialExerciseListener {
	
	/**
	 * Called after the answer or alarm task has updated the result cache.
	 */
	public void onFinishTrivialExercise();

}
