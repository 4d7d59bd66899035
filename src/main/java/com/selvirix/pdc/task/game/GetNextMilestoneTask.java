/*
 * Reads the next milestone value from GameScoreData off the UI thread, using the application
 * context, and passes it to the Listener on the UI thread. setListener must be called before
 * execute(), because onPostExecute calls the listener without a null check.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.session.GameScoreData;

public class GetNextMilestoneTask extends AsyncTask<Void, Void, Integer> {

    private Listener listener;


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return GameScoreData.getNextMilestone(AppSelviRix.getAppContext());
    }

    @Override
    protected void onPostExecute(Integer nextMilestone) {
        listener.onGetNextMilestone(nextMilestone);
    }

    public interface Listener {
        void onGetNextMilestone(int nextMilestone);
    }
}
