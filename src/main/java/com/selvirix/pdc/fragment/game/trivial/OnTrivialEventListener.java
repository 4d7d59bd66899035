package com.selvirix.pdc.fragment.game.trivial;

import android.os.Bundle;

import com.selvirix.pdc.a.OnCommonActionListener;

/**
 * Events raised by the trivial so the activity can react to them.
 * 
 *
 */
public interface OnTrivialEventListener extends OnCommonActionListener {

	/**
	 * User successfully finished trivial
	 */
	public void onFinishTrivialCorrectly(int stars);

	/**
	 * A new question should be loaded into the trivial.
	 * 
	 * @param compositePracticeParams     parameters for the next question
	 */
	public void onNextTrivialQuestion(Bundle compositePracticeParams);
	
	/**
	 * User interacted with button to end the trivial. The trivial has not been 
	 * successfully finished.
	 */
	public void onInterruptAndExitTrivial();
}
