package com.selvirix.pdc.fragment.game.trivial;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.task.other.OnProgressBarListener;

/**
 * Shows progress bar and updates gradually until progress has reached the max.
 *
 */
public class TrivialProgressBarTask extends AsyncTask<Void, Integer, Integer> {
	
	//time between every progress status update
	private static final int QUIZ_PROGRESS_STEP_TIME_IN_MILLIS = 50;
	
	//tick start offset in milliseconds
	private static final int TICK_START_OFFSET = 5600;
	
	protected OnProgressBarListener listener;

	protected int maxProgressStatus;
	protected int progressStatus = 0;
	
	protected ProgressBar progressBar;
	protected boolean tickingIsPlaying = false;
	
	public void setOnProgressBarListener(OnProgressBarListener progressBarListener) {
		listener = progressBarListener;
	}
	
	/**
	 * Must be called before execute, because doInBackground reads progressBar and
	 * maxProgressStatus.
	 */
	public void setParams(ProgressBar bar, int max) {
		progressBar = bar;
		maxProgressStatus = max;
		progressBar.setMax(max);
	}
	
	public int getProgressStatus() {
		return progressStatus;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		long startTime = System.currentTimeMillis();
		
		// Progress is elapsed milliseconds, so max is a duration. The 50 ms step only sets how
		// often the bar updates. For example, with max 15000 the ticking starts once progress
		// passes 9400.
		while (progressStatus < maxProgressStatus) {
			try {				
				Thread.sleep(QUIZ_PROGRESS_STEP_TIME_IN_MILLIS);
				
				//update progress status
				progressStatus = (int) (System.currentTimeMillis() - startTime);
				publishProgress(progressStatus);
				
				//watch out for ticking to start
				if (!tickingIsPlaying &&
						progressStatus > maxProgressStatus - TICK_START_OFFSET) {					
					// The flag makes the ticking start only once per run.
					tickingIsPlaying = true;
					HolderSounds.playClockTicking(progressBar.getContext());
				}
				
				if (isCancelled()) {
					break;
				}
				
			} catch (Exception e) {
				break;
			}
		}
		
		//stop ticking if it was playing
		HolderSounds.stopClockTicking();
		
		return progressStatus;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);		
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (!isCancelled()) {
			//end time has arrived or passed
			if (result >= maxProgressStatus) {
				progressBar.setProgress(maxProgressStatus);
				listener.onProgressStatusReachesMax();
			}
		}
	}
}
