/*
 * Stores a game milestone through GameScoreData on a background thread.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.session.GameScoreData;

public class SaveMilestoneTask extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... ints) {
        // Only the first argument is used, so execute needs at least one Integer.
        int milestone = ints[0];

        GameScoreData.saveMilestone(AppSelviRix.getAppContext(), milestone);

        return null;
    }
}
