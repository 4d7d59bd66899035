/*
 * Loads the cached trivia question at a sort index, passes its question and answer texts through
 * DfManagerTrivial.execute1, and sets correctAnswer from execute2. The result is returned in a
 * Bundle under TransitionArguments.TRIVIAL_EXERCISE. As a Callable, the caller can submit it to an
 * executor and read the Bundle from the Future.
 */
package com.selvirix.pdc.worker;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.df.DfManagerTrivial;
import com.selvirix.pdc.fragment.other.TransitionArguments;

import java.util.concurrent.Callable;

public class NextTrivialExerciseWorker implements Callable<Bundle>
{
	private Context context;
	private int sortIndex;
	private int countExercises;
	
	public NextTrivialExerciseWorker(Context context, int sortIndex, int countExercises)
	{
		this.context = context;
		this.sortIndex = sortIndex;
		this.countExercises = countExercises;
	}
	
	@Override
	public Bundle call() throws Exception
	{
		Bundle bundle = null;
		try
		{
			// Lowers this thread's priority so the work yields to the UI thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			TrivialQuestion trivialExercise = TrivialCache.find(sortIndex);
			if(trivialExercise != null)
			{
				trivialExercise.countExercises = countExercises;
		        
				// Each text field is replaced by execute1's result for it, and execute2 runs only
				// after all five are replaced.
				trivialExercise.encryptedAnswer1Text = DfManagerTrivial.getInstance().execute1(context, trivialExercise.encryptedAnswer1Text, trivialExercise);
				trivialExercise.encryptedAnswer2Text = DfManagerTrivial.getInstance().execute1(context, trivialExercise.encryptedAnswer2Text, trivialExercise);
				trivialExercise.encryptedAnswer3Text = DfManagerTrivial.getInstance().execute1(context, trivialExercise.encryptedAnswer3Text, trivialExercise);
				trivialExercise.encryptedAnswer4Text = DfManagerTrivial.getInstance().execute1(context, trivialExercise.encryptedAnswer4Text, trivialExercise);
				trivialExercise.encryptedQuestionText =DfManagerTrivial.getInstance().execute1(context, trivialExercise.encryptedQuestionText, trivialExercise);
				trivialExercise.correctAnswer = DfManagerTrivial.getInstance().execute2(context, trivialExercise);
		        
				bundle = new Bundle();
		        bundle.putParcelable(TransitionArguments.TRIVIAL_EXERCISE, trivialExercise);
			}
		}catch(Exception ex)
		{
			
		}
		
		// The result is null when no question exists at sortIndex or any step threw, since
		// exceptions are caught here.
		return bundle;
	}
}
