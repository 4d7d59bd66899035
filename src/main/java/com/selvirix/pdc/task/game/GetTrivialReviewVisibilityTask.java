/*
 * Reads from shared preferences, off the UI thread, whether the review section is visible, and
 * passes the flag to the listener on the UI thread. A read that throws counts as not visible. The
 * listener must be set before execute().
 */
package com.selvirix.pdc.task.game;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.sharedprefs.TrivialReviewVisibilityDataManager;

public class GetTrivialReviewVisibilityTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = "GetTrivialReviewVisibilityTask";

    private OnGetTrivialReviewVisibilityListener listener;


    public void setOnGetTrivialReviewVisibilityListener(OnGetTrivialReviewVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean visibility;
        Context context = AppSelviRix.getAppContext();
        try {
            // Uses the application context rather than an activity, so the task holds no activity
            // reference.
            visibility = TrivialReviewVisibilityDataManager.isTrivialReviewVisible(context);
        }
        catch (Exception e) {
            //Ocultar la Sección de repasos
            visibility = false;
        }
        return visibility;
    }

    @Override
    protected void onPostExecute(Boolean visibility) {
        // A null result is ignored and the listener isn't called. A non-null one is unboxed for
        // onVisibilityReady.
        if (visibility != null) {
            listener.onVisibilityReady(visibility);
        }
    }


}
